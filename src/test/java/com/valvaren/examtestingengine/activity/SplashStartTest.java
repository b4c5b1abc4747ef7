/*
 * Robolectric tests of SplashActivity under SignedApplication. A launcher start moves to the main
 * screen on tab 0 only after a delay, and the splash finishes. A view intent for a content URI has
 * its bytes copied into the cache under the decoded file name. The main screen and the local
 * import are then started, and the delayed hop starts nothing more.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.valvaren.examtestingengine.app.SignedApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class SplashStartTest {

    @Test
    public void launcherOpensTheMainScreenAfterTheSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // Nothing has started at 1400 ms. After 200 ms more, 1600 ms in all, the main screen has
        // started, so the splash delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(null, app.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent main = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Reading with a default of -1 shows that the tab extra was set, and set to 0.
        assertEquals(0, main.getIntExtra("initial_tab_index", -1));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eteFileFromAnotherAppIsCopiedAndHandedToTheLocalImport() throws Exception {
        LinkImportScreens.clearLaunchGuards();
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri uri = Uri.parse("content://mail.attachments/42/My%20Exam.ete");
        byte[] content = {1, 2, 3, 4};
        // The content resolver serves these four bytes for the URI. The cached copy must match
        // them byte for byte under the decoded name My Exam.ete.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();

        ShadowApplication app = shadowOf(context);
        // Both the main screen and the local import are started, in either order, so the two class
        // names are checked as a set.
        List<String> started = Arrays.asList(app.getNextStartedActivity().getComponent().getClassName(),
                app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(started.toString(), started.contains(MainActivity.class.getName()));
        assertTrue(started.toString(), started.contains(DownloadExamFileActivityLocal.class.getName()));
        File copy = new File(context.getCacheDir(), "My Exam.ete");
        assertArrayEquals(content, Files.readAllBytes(copy.toPath()));
        assertTrue(splash.isFinishing());
        // The import already opened the main screen: the delayed hop opens nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, app.getNextStartedActivity());
    }
}
