/*
 * Imports exam files through the local import screen under Robolectric. A helper starts that
 * screen the way startLocalImport does, then runs it until the file's row is checked or added. A
 * valid copy of the sample exam ends as a new database row, and the screen closes with RESULT_OK.
 * A file holding plain text leaves the screen open, with a summary of zero imported out of one.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.io.Files;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.app.SignedApplication;
import com.valvaren.examtestingengine.database.DatabaseManager;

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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ExamRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class DownloadExamFileActivityTest {

    /**
     * Gives each test a fresh directory, removed afterwards, so files from one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearLaunchGuard() throws Exception {
        LinkImportScreens.clearLaunchGuards();
    }

    @After
    public void release() {
        // Releases the database helper after each test, so the next test's getHelper call opens it
        // afresh.
        DatabaseManager.releaseHelper();
    }

    /** Starts the import screen as startLocalImport does and runs it until the file's row has ended. */
    private ActivityController<DownloadExamFileActivityLocal> importLocally(File exam) throws Exception {
        // A throwaway activity whose recorded start request yields the intent the import screen is
        // built from.
        Activity source = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadExamFileActivity.startLocalImport(source, null, new ArrayList<>(Collections.singletonList(exam)), true, true, false, true);
        Intent intent = shadowOf(source).getNextStartedActivity();
        assertEquals(DownloadExamFileActivityLocal.class.getName(), intent.getComponent().getClassName());
        ActivityController<DownloadExamFileActivityLocal> controller = Robolectric.buildActivity(DownloadExamFileActivityLocal.class, intent).setup();
        DownloadExamFileActivity screen = controller.get();
        // Waits until row 0 is in either end state: checked when imported, added when it has
        // finished without being imported.
        LinkImportScreens.runUntil(() -> screen.adapter.getCheckedStates().get(0) || screen.adapter.getAddedStates().get(0));
        // Drains work still queued on the main looper, so the final screen state is in place
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void aLocalExamFileIsImportedAndListed() throws Exception {
        File exam = new File(folder.getRoot(), "Practice.ete");
        // The sample copied under a new name, so the database row's name shows it came from this
        // file.
        Files.copy(new File("src/main/assets/Sample Exam.ete"), exam);
        // Rows already present are counted first, so the test holds whatever the database starts
        // with.
        int before = DatabaseManager.getHelper(context).getExamDao().findAll().size();

        ActivityController<DownloadExamFileActivityLocal> controller = importLocally(exam);
        DownloadExamFileActivity screen = controller.get();

        List<ExamRecord> exams = DatabaseManager.getHelper(context).getExamDao().findAll();
        assertEquals(before + 1, exams.size());
        // The row's name drops the ".ete" extension, while the list row below shows the full file
        // name.
        assertEquals("Practice", exams.get(exams.size() - 1).getName());
        // Every file imported: the screen closes with RESULT_OK, its row marked imported.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ListView list = screen.findViewById(R.id.exams_list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(screen.adapter.getCheckedStates().get(0));
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.item_displayName);
        assertEquals("Practice.ete", name.getText().toString());
        // Paused at the end, as is the screen in the other test.
        controller.pause();
    }

    @Test
    public void aBrokenFileStaysOnScreenAsFailed() throws Exception {
        File broken = new File(folder.getRoot(), "Broken.ete");
        // Plain text rather than an exam, so the import of this file fails.
        Files.write("not an exam".getBytes(), broken);

        ActivityController<DownloadExamFileActivityLocal> controller = importLocally(broken);
        DownloadExamFileActivity screen = controller.get();

        assertFalse(screen.isFinishing());
        assertTrue(screen.adapter.getAddedStates().get(0));
        // The title reads the imported-count text followed by " 0/1.", meaning none of the one
        // file was imported.
        assertEquals(context.getString(R.string.download_imported_real) + " 0/1.",
                ((TextView) screen.findViewById(R.id.examTitle)).getText().toString());
        controller.pause();
    }
}
