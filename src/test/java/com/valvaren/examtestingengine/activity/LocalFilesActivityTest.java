/*
 * Tests the local-file picker screen over Robolectric's emulated external storage. Each test puts
 * files in the storage root, opens the screen through launchForItem as a caller would, then
 * long-presses a row and taps the floating button to see which import screen, if any, is started.
 * Storage is mounted and writable before each test. close ends the controller that open stores, so
 * every test must call open.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;
import com.valvaren.examtestingengine.app.SignedApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import unnamed.Category;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class LocalFilesActivityTest {

    /**
     * Root of the emulated external storage; files written here are what the screen lists.
     */
    private File storage;
    /**
     * Set by open and ended in close, one screen per test.
     */
    private ActivityController<LocalFilesActivity> screen;

    @Before
    public void storage() {
        // The screen works on external storage, so the permission is granted and the storage is
        // reported mounted before any test opens it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
    }

    @After
    public void close() {
        // Walking pause, stop and destroy in order ends the screen so it does not stay live into
        // the next test.
        screen.pause().stop().destroy();
    }

    /** Opens the screen as the main screen does for the category of the given id. */
    private ListView open(long categoryId) {
        Category category = new Category();
        category.setId(categoryId);
        // A plain host calls launchForItem so the test can capture the intent it starts and build
        // the real screen from it, with whatever extras launchForItem puts in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LocalFilesActivity.launchForItem(host, category);
        // setup drives create, start and resume, so the list is filled before it is read.
        screen = Robolectric.buildActivity(LocalFilesActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return screen.get().findViewById(R.id.files);
    }

    private Intent chooseAndImport(ListView files, int position) {
        // The same number goes in as position and id. Idling the main looper lets posted work run
        // before the started intent is read; the result is null when nothing was started.
        files.getOnItemLongClickListener().onItemLongClick(files, null, position, position);
        screen.get().findViewById(R.id.floatingActionButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    @Test
    public void examFilesOfTheStorageArePickedIntoTheImportScreen() throws Exception {
        File exam = new File(storage, "Sample Exam.ete");
        Files.copy(Paths.get("src/main/assets/Sample Exam.ete"), exam.toPath());
        // A non-exam file beside the exam checks that the list filters by file type.
        new File(storage, "notes.txt").createNewFile();

        ListView files = open(7L);
        // Row 0 leads to the parent folder; the text file is not listed.
        assertEquals(2, files.getAdapter().getCount());
        // The adapter holds File objects, so the row compares equal to the copied file.
        assertEquals(exam, files.getAdapter().getItem(1));

        Intent next = chooseAndImport(files, 1);
        assertEquals(DownloadExamFileActivityLocal.class.getName(), next.getComponent().getClassName());
        // The category id 7 given to open travels through both screens into the import intent.
        assertEquals(7L, next.getLongExtra("category_id", -1));
        // The chosen file reaches the import screen through the application object, not the
        // intent.
        assertEquals(Collections.singletonList(exam),
                ExamTestingEngineApplication.getInstance(RuntimeEnvironment.getApplication()).getExportFiles());
        // The import screen clears its start guard when paused.
        Robolectric.buildActivity(DownloadExamFileActivityLocal.class, next).setup().pause().stop().destroy();
    }

    @Test
    public void aFolderWithoutExamFilesIsRefused() throws Exception {
        // A folder holding only a text file is listed at row 1, but choosing it starts no import
        // screen.
        File drafts = new File(storage, "Drafts");
        drafts.mkdir();
        new File(drafts, "notes.txt").createNewFile();

        ListView files = open(7L);

        assertEquals(drafts, files.getAdapter().getItem(1));
        assertNull(chooseAndImport(files, 1));
    }
}
