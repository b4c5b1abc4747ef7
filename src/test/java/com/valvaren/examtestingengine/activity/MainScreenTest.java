/*
 * Tests the main screen through MainScreens, which signs the package, sets the login flag and
 * empties the exam table before a test builds MainActivity. The tests check that a logged-out user
 * gets the register screen, which rows the library page lists, the drawer's login items, and the
 * Dropbox connect round trip. That round trip runs against a local DropboxServer whose address
 * reaches the app through a system property. Every test assigns screens, since close releases it.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dropbox.core.android.AuthActivity;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.account.RegisterActivity;
import com.valvaren.examtestingengine.app.SignedApplication;
import com.valvaren.examtestingengine.dropbox.DropboxApiConfig;
import com.valvaren.examtestingengine.dropbox.DropboxServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.Category;
import unnamed.CloudPreferenceFragment;
import unnamed.ExamRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class MainScreenTest {

    /**
     * Created in each test because its constructor takes the login flag; close ends the screen and
     * releases the database helper.
     */
    private MainScreens screens;

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void nobodyLoggedInGetsTheRegisterScreenOnTop() {
        screens = new MainScreens(false);
        screens.open(1);

        List<String> started = new ArrayList<>();
        // Drains every start queued on the application, since the register screen may follow
        // others; the loop ends when the queue returns null.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        // The list of started screens is the failure message, so a failure shows what did start.
        assertTrue(started.toString(), started.contains(RegisterActivity.class.getName()));
    }

    @Test
    public void libraryShowsTheTopLevelCategoriesAndExamsWithTheDrawerAndTabs() {
        screens = new MainScreens(true);
        // One category at the top level holding one exam, plus one exam at the top level.
        Category folder = screens.category("Folder", null);
        screens.exam("Inside", folder);
        screens.exam("My Exam", null);

        MainActivity main = screens.open(0);

        ListAdapter rows = ((ListView) MainScreens.library(main).getView().findViewById(R.id.list)).getAdapter();
        List<String> names = new ArrayList<>();
        // Rows mix Category and ExamRecord items; only their names are gathered.
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItem(i);
            if (item instanceof Category) names.add(((Category) item).getName());
            if (item instanceof ExamRecord) names.add(((ExamRecord) item).getName());
        }
        // The category comes first, and the exam inside it is absent from the top level.
        assertEquals("Folder", names.get(0));
        assertTrue(names.toString(), names.contains("My Exam"));
        assertFalse(names.toString(), names.contains("Inside"));

        // Logged in, the screen has three pages and a drawer that shows logout and hides login.
        assertEquals(3, main.views.pager.getAdapter().getCount());
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation)).getMenu();
        assertTrue(drawer.findItem(R.id.logout).isVisible());
        assertFalse(drawer.findItem(R.id.login).isVisible());
    }

    @Test
    public void theDrawerConnectsDropboxThroughItsSignInAndLeadsToItsLogout() throws Exception {
        screens = new MainScreens(true);
        // The server answers with token-1 and serves files from the app's assets; the property
        // points the app's Dropbox client at it and is cleared in finally.
        DropboxServer server = DropboxServer.start(new File("src/main/assets"), "token-1", "user@example.com");
        System.setProperty(DropboxApiConfig.ENDPOINT_PROPERTY, server.getEndpoint());
        // Built here rather than through screens.open so the test holds the controller to pause
        // and resume; screens.close still releases the database, as its own controller stays null.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(screens.context, MainActivity.class).putExtra("initial_tab_index", 0)).setup();
        MainActivity main = controller.get();
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation)).getMenu();
        try {
            drawer.performIdentifierAction(R.id.dropbox, 0);
            // Dropbox's sign-in screen sends the user to the browser, which comes back with the token
            Intent signIn = shadowOf(main).getNextStartedActivity();
            // The main screen is paused as it would be behind the sign-in screen, so the later
            // resume is what redraws the drawer.
            controller.pause();
            ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, signIn).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // The browser intent carries a state value, which the redirect below must echo back
            // for AuthActivity to take it.
            String state = shadowOf(auth.get()).getNextStartedActivity().getData().getQueryParameter("state");
            // The redirect uses the db- plus app key scheme that AuthActivity receives, with
            // token-1 as the token secret.
            auth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("db-" + main.getString(R.string.dropbox_app_key)
                    + "://1/connect?oauth_token=oauth2:&oauth_token_secret=token-1&uid=7&state=" + state)));
            // Ending AuthActivity before resuming the main screen lets resume read the stored
            // token.
            auth.pause().stop().destroy();
            controller.resume();

            // Connected: the plain Dropbox item hides and the green one shows.
            assertEquals("token-1", CloudPreferenceFragment.getDropboxAccessToken(main));
            assertFalse(drawer.findItem(R.id.dropbox).isVisible());
            assertTrue(drawer.findItem(R.id.dropbox_green).isVisible());

            // the drawer takes one item every half second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            drawer.performIdentifierAction(R.id.dropbox_green, 0);
            // The green item opens the settings on the cloud page.
            Intent settings = shadowOf(main).getNextStartedActivity();
            assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
            assertTrue(settings.getBooleanExtra("go_to_cloud", false));
            // there the Dropbox row logs out (PreferencesActivityTest); back here the drawer offers the connect again
            controller.pause();
            // Clears the token as the Dropbox row in the settings does, between pause and resume
            // as if the user came back from there.
            CloudPreferenceFragment.clearDropboxToken(main);
            controller.resume();
            assertTrue(drawer.findItem(R.id.dropbox).isVisible());
            assertFalse(drawer.findItem(R.id.dropbox_green).isVisible());
        } finally {
            // Runs even when an assertion fails, so no later test sees the property or the running
            // server.
            controller.pause().stop().destroy();
            System.clearProperty(DropboxApiConfig.ENDPOINT_PROPERTY);
            server.stop();
        }
    }
}
