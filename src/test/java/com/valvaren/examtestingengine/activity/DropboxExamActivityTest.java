/*
 * Tests DropboxExamActivity against a local DropboxServer that serves a temporary folder. The app
 * reaches the server through the endpoint system property, and an access token is already stored
 * in shared preferences. setUp builds the folder, starts the server and opens the screen, then
 * waits until the screen has filled its adapter. tearDown takes the screen down before it clears
 * the property and stops the server. The tests cover the listing, handing chosen rows to the
 * import screen and the exam count after the import, sharing a link through the clipboard and a
 * chooser, and the error toast on a failed connection or a sign-in that returns no token.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dropbox.core.android.AuthActivity;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;
import com.valvaren.examtestingengine.database.DatabaseManager;
import com.valvaren.examtestingengine.dropbox.DropboxApiConfig;
import com.valvaren.examtestingengine.dropbox.DropboxServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import unnamed.ResultModels;

/**
 * The Dropbox screen over the Dropbox server stand-in serving a temp folder: Alpha.ete at the top,
 * sub/Beta.ete and notes.txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.valvaren.examtestingengine.app.SignedApplication.class)
public class DropboxExamActivityTest {

    /**
     * JUnit gives each test a fresh root and deletes it afterwards, so files copied in setUp never
     * carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started in setUp and stopped in tearDown; the failed-connection test stops it early so the
     * second screen's requests fail.
     */
    private DropboxServer server;
    private ActivityController<DropboxExamActivity> controller;
    private DropboxExamActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Cleared before any screen is built, so guards left by an earlier test do not carry over
        // into this one.
        LinkImportScreens.clearLaunchGuards();
        File root = folder.getRoot();
        // The same asset is copied twice, so Alpha.ete and sub/Beta.ete have the same length; the
        // import test relies on this when it checks both selected sizes against Alpha.ete.
        Files.copy(Paths.get("src/main/assets/Sample Exam.ete"), new File(root, "Alpha.ete").toPath());
        new File(root, "sub").mkdir();
        Files.copy(Paths.get("src/main/assets/Sample Exam.ete"), new File(root, "sub/Beta.ete").toPath());
        // A file that is not .ete, which the listing test expects the screen to leave out.
        Files.write(new File(root, "notes.txt").toPath(), "not an exam".getBytes());
        // The server takes the same token that is stored in preferences below, so the screen opens
        // already signed in.
        server = DropboxServer.start(root, "token-1", "user@example.com");
        // This must be set before the activity is built, so that the screen talks to the local
        // server.
        System.setProperty(DropboxApiConfig.ENDPOINT_PROPERTY, server.getEndpoint());
        RuntimeEnvironment.getApplication().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE)
                .edit().putString("access-token", "token-1").commit();

        controller = Robolectric.buildActivity(DropboxExamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DropboxExamActivity.class)).setup();
        activity = controller.get();
        // setup() runs create, start and resume, but the listing arrives later; a non-null adapter
        // marks the first listing, and row() and the click tests depend on it.
        LinkImportScreens.runUntil(() -> activity.adapter != null);
        list = activity.findViewById(R.id.exams_list);
    }

    @After
    public void tearDown() {
        // The screen is torn down while the server still runs; only then are the property cleared
        // and the server stopped.
        controller.pause().stop().destroy();
        System.clearProperty(DropboxApiConfig.ENDPOINT_PROPERTY);
        server.stop();
    }

    @Test
    public void listsTheExamFilesOfTheAccount() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.name)).getText().toString());
        }
        // The "..." entry comes first, then folder sub, then Alpha.ete, and notes.txt is absent;
        // the other tests use position 1 for sub and position 2 for Alpha.ete.
        assertEquals("[..., sub, Alpha.ete]", names.toString());
    }

    @Test
    public void chosenFilesAndFoldersAreImported() throws Exception {
        // Alpha.ete is chosen before sub, yet the assertions below expect the folder's file first,
        // so the order of the selected items is not the order of the clicks.
        list.performItemClick(row(2), 2, 2);
        list.performItemClick(row(1), 1, 1);
        activity.findViewById(R.id.goToPrivateExam).performClick();

        // The intent the screen started when the import button was clicked, taken from the
        // Robolectric shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadExamFileActivityDropbox.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_dropbox", false));
        List<ResultModels.ResultItem> items = ExamTestingEngineApplication
                .getInstance(RuntimeEnvironment.getApplication()).getSelectedItems();
        // Two items: sub expands to its single file, Beta.ete, and Alpha.ete is the other.
        assertEquals(2, items.size());
        long size = new File(folder.getRoot(), "Alpha.ete").length();
        // Every file of the chosen folder, then the chosen file
        assertEquals("/sub", items.get(0).getFolderPath());
        assertEquals(size, items.get(0).getSize());
        assertNull(items.get(1).getFolderPath());
        assertEquals(size, items.get(1).getSize());

        // A baseline taken before the import runs, so the check below is relative to whatever the
        // database already held.
        int before = DatabaseManager.getHelper(activity).getExamDao().findAll().size();
        ActivityController<DownloadExamFileActivityDropbox> importScreen =
                Robolectric.buildActivity(DownloadExamFileActivityDropbox.class, next).setup();
        // The import screen finishes itself once it is done; the count then grows by two, one for
        // each .ete file.
        LinkImportScreens.runUntil(() -> importScreen.get().isFinishing());
        importScreen.pause();
        assertEquals(before + 2, DatabaseManager.getHelper(activity).getExamDao().findAll().size());
    }

    @Test
    public void sharingAFileCopiesItsLink() throws Exception {
        // Opens the popup menu of row 2, Alpha.ete; entry 0 of that menu is then clicked, and a
        // dialog asks for confirmation.
        row(2).findViewById(R.id.popupMenu).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        menu.performItemClick(null, 0, 0);
        // Idling lets the dialog posted by the menu click appear before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is produced asynchronously, so the test waits until the clipboard holds a clip.
        LinkImportScreens.runUntil(clipboard::hasPrimaryClip);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The link must start at the local server's endpoint under /s/ and end with the file name
        // and ?dl=1.
        assertTrue(link, link.startsWith(server.getEndpoint() + "/s/") && link.endsWith("/Alpha.ete?dl=1"));
        // The same link is also offered through a share chooser, whose inner intent carries it as
        // EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFailedConnectionShowsTheDropboxErrorAndCloses() throws Exception {
        // With the server stopped, a second screen opened now cannot load its listing.
        server.stop();
        assertAnotherScreenClosesWithTheDropboxError(false);
    }

    @Test
    public void withoutASignInTheScreenShowsTheDropboxErrorAndCloses() throws Exception {
        // Without a stored token, the new screen starts the Dropbox sign-in first.
        RuntimeEnvironment.getApplication().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE)
                .edit().remove("access-token").commit();
        // the Dropbox sign-in screen came back without a token
        AuthActivity.result = null;
        assertAnotherScreenClosesWithTheDropboxError(true);
    }

    /**
     * Opens a second DropboxExamActivity next to the one from setUp. When signIn is true, it
     * checks that AuthActivity was launched and uses pause/resume to simulate the return from it.
     * It then waits for the screen to finish and compares the latest toast with
     * privateDropbox_help_error.
     */
    private void assertAnotherScreenClosesWithTheDropboxError(boolean signIn) throws Exception {
        ActivityController<DropboxExamActivity> screen = Robolectric.buildActivity(DropboxExamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DropboxExamActivity.class)).setup();
        if (signIn) {
            assertEquals(AuthActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
            screen.pause().resume();
        }
        LinkImportScreens.runUntil(() -> screen.get().isFinishing());
        // Idling after the finish lets the posted toast show before ShadowToast reads it.
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
        assertEquals(activity.getString(R.string.privateDropbox_help_error), ShadowToast.getTextOfLatestToast());
    }

    /** The row at this position as the list shows it. */
    private View row(int position) {
        // Idling lets pending rows lay out. getChildAt counts only the visible children, so the
        // first visible position is subtracted; this works only for rows on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
