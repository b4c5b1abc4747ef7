/*
 * Drives the about screen under Robolectric: one test checks the version line and that the web and
 * support lines each start the expected activity, and the other builds a toolbar on that screen
 * and checks the text size and ellipsizing of its title and subtitle views.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.valvaren.examtestingengine.R;
import com.welritix.utilsdk.view.MyToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndItsLinksOpenTheWebSiteAndSupport() {
        // The site address comes from the same string resource the screen uses, so the assertions
        // below need no literal address.
        Uri site = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.about_web_path));
        // A made-up browser entry, registered so that a VIEW intent for the site resolves to an
        // activity in Robolectric's package manager.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, site), browser);
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity activity = screen.get();

        // The expected version text is the fixed word "Version" followed by "v1.0".
        assertEquals("Version v1.0", ((TextView) activity.findViewById(R.id.txt_about_version)).getText().toString());

        activity.findViewById(R.id.txt_about_web_value).performClick();
        // Robolectric records started activities instead of launching them, so the click's intent
        // can be read back here.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(site, web.getData());

        // The line shows the address that SupportActivity's mail goes to.
        assertEquals("support@helpdesk.example", ((TextView) activity.findViewById(R.id.txt_about_email_value)).getText().toString());
        activity.findViewById(R.id.txt_about_email_value).performClick();
        // Tapping the email line opens the in-app support screen, not a mail client.
        assertEquals(new ComponentName(activity, SupportActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());
        // Closed, so its bus handlers don't outlive the test.
        screen.pause().stop().destroy();
    }

    /**
     * Builds the toolbar directly on the running screen and sets its title and subtitle once each.
     */
    @Test
    public void aToolbarTitleAndSubtitleSetOnceGetTheirSizeAndMarquee() {
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
        MyToolbar toolbar = new MyToolbar(screen.get());
        toolbar.setTitle("About");
        toolbar.setSubtitle("Version");

        // the title view is added first, the subtitle view second
        TextView title = (TextView) toolbar.getChildAt(0);
        TextView subtitle = (TextView) toolbar.getChildAt(1);
        assertEquals("Version", subtitle.getText().toString());
        DisplayMetrics metrics = screen.get().getResources().getDisplayMetrics();
        // 16 sp converted to pixels with the screen's display metrics; the 0.01 tolerance absorbs
        // float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics), title.getTextSize(), 0.01f);
        assertEquals(TextUtils.TruncateAt.MARQUEE, title.getEllipsize());
        // The subtitle is smaller: 12 sp after the same conversion.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics), subtitle.getTextSize(), 0.01f);
        // Closed at the end like the first test.
        screen.pause().stop().destroy();
    }
}
