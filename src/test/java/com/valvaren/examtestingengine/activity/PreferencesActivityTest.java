/*
 * Tests the settings screen, a three-page ViewPager of preference fragments, opened with or
 * without the go_to_cloud extra. One helper opens the screen; another finds a preference row by
 * its title after laying out that page's list at a fixed size. The tests check the page count and
 * opening page, keeping the screen on, the font size dialog and its effect on HtmlView, the
 * orientation choice, and logging out of Dropbox from the cloud page.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.app.SignedApplication;
import com.welritix.utilsdk.view.htmlview.HtmlView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ConfirmDialog;

@RunWith(RobolectricTestRunner.class)
// the app's own Application: the cloud tab asks it for the OneDrive client
@Config(application = SignedApplication.class)
public class PreferencesActivityTest {

    /**
     * With go_to_cloud true the screen opens on page 2; idling lets the pages' fragments attach
     * before rows are looked up.
     */
    private static PreferencesActivity open(boolean goToCloud) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PreferencesActivity.class).putExtra("go_to_cloud", goToCloud);
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(PreferencesActivity activity, int page, int titleId) {
        // Pager fragments are found by the tag FragmentPagerAdapter gives them: android:switcher,
        // the pager id and the page index.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
        RecyclerView list = fragment.getListView();
        // A RecyclerView has no child views until measured and laid out; only rows that fit in 480
        // by 800 pixels can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        String title = activity.getString(titleId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.title);
            // contentEquals compares against the CharSequence, which may be styled text rather
            // than a String.
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when no laid-out row has the title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void opensOnTheBehaviourTabOfThreeAndOnTheCloudTabWhenAsked() {
        ViewPager pager = open(false).findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Behavior", pager.getAdapter().getPageTitle(0));
        assertEquals(0, pager.getCurrentItem());

        assertEquals(2, ((ViewPager) open(true).findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void keepingTheScreenOnAppliesToTheNextScreen() {
        PreferencesActivity activity = open(false);
        // SupportActivity is built after the click, so it reads the new setting when its window is
        // set up.
        row(activity, 0, R.string.preferenceTitle_behavior_preventSleepMode).performClick();

        SupportActivity next = Robolectric.buildActivity(SupportActivity.class).setup().get();
        int flags = next.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void aLargerTextSizeIsShownAndUsedForQuestionText() {
        PreferencesActivity activity = open(false);
        // Measured before the change, as the size at 100 %.
        float normalSize = new HtmlView(activity).getTextSize();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling after switching pages lets page 1's fragment attach so its rows can be found.
        shadowOf(Looper.getMainLooper()).idle();

        row(activity, 1, R.string.preferenceTitle_appearance_fontSize).performClick();
        // Also runs main-looper tasks delayed by up to 300 ms, so a delayed dialog is shown too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // the bar starts at the 50 % minimum
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(150 - 50);
        // Progress 100 over the 50 % start gives 150 %, which the summary and the 1.5 times text
        // size then check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView summary = row(activity, 1, R.string.preferenceTitle_appearance_fontSize).findViewById(android.R.id.summary);
        assertEquals("150 %", summary.getText().toString());
        // Normal size times 1.5, within 0.01.
        assertEquals(normalSize * 1.5f, new HtmlView(activity).getTextSize(), 0.01f);
    }

    @Test
    public void aChosenScreenOrientationIsShownWithoutRestylingTheScreen() {
        PreferencesActivity activity = open(false);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        row(activity, 1, R.string.preferenceTitle_appearance_screenOrientation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment choice = null;
        // The last DialogFragment in the manager is taken as the list dialog the row opened.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof android.support.v4.app.DialogFragment) {
                choice = (android.support.v4.app.DialogFragment) fragment;
            }
        }
        ListView entries = ((android.support.v7.app.AlertDialog) choice.getDialog()).getListView();
        // Entry 2 is the choice stored as landscape.
        entries.performItemClick(entries.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("landscape", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.preferenceKey_appearance_screenOrientation), null));
        View orientation = row(activity, 1, R.string.preferenceTitle_appearance_screenOrientation);
        assertEquals("Landscape", ((TextView) orientation.findViewById(android.R.id.summary)).getText().toString());
        // the rows keep the screen's theme, not the dialog style
        TypedValue floating = new TypedValue();
        // A non-zero windowIsFloating would mean the rows picked up a dialog theme.
        orientation.getContext().getTheme().resolveAttribute(android.R.attr.windowIsFloating, floating, true);
        assertEquals(0, floating.data);
    }

    @Test
    public void theCloudTabShowsTheDropboxConnectionAndLogsOutOfIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Preloads a Dropbox token and e-mail so the cloud page opens connected; commit writes
        // them before the screen reads them.
        context.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE).edit().putString("access-token", "token").commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.preferenceKey_Cloud_dropboxLogin_email), "user@example.org").commit();
        PreferencesActivity activity = open(true);

        View dropbox = row(activity, 2, R.string.preferenceTitle_cloud_dropbox_On);
        assertEquals("user@example.org", ((TextView) dropbox.findViewById(android.R.id.summary)).getText().toString());
        // Only checks that the OneDrive row shows its off title, since row throws when the title
        // is absent.
        row(activity, 2, R.string.preferenceTitle_cloud_oneDrive_Off);

        dropbox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog confirm = null;
        // Finds the confirmation dialog that clicking the connected row opened.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialog) {
                confirm = (ConfirmDialog) fragment;
            }
        }
        ((android.support.v7.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the token is cleared off the main thread, the row follows on it
        for (int i = 0; i < 200 && context.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE).contains("access-token"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle lets the row update posted after the clearing run before the off title is
        // sought.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(context.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE).getString("access-token", null));
        row(activity, 2, R.string.preferenceTitle_cloud_dropbox_Off);
    }
}
