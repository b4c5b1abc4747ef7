/*
 * Tests GoogleDriveExamActivity with DriveApi reading from a temporary folder named through
 * ROOT_PROPERTY, laid out as in the Dropbox test. setUp builds the folder, sets the property,
 * clears launch guards, then opens the screen and idles the main looper so the listing shows.
 * tearDown clears the property and releases the database helper. The tests check that the listing
 * is flat and limited to exam files, and that choosing a file hands it to
 * DownloadExamFileActivityOneDrive, which imports one exam.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.drive.DriveApi;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import unnamed.ResultModels;

/**
 * The Google Drive screen over the Drive stand-in's local folder: Alpha.ete at the top,
 * sub/Beta.ete and notes.txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.valvaren.examtestingengine.app.SignedApplication.class)
public class GoogleDriveExamActivityTest {

    /**
     * A fresh root for each test, deleted by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GoogleDriveExamActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        File root = folder.getRoot();
        Files.copy(Paths.get("src/main/assets/Sample Exam.ete"), new File(root, "Alpha.ete").toPath());
        new File(root, "sub").mkdir();
        Files.copy(Paths.get("src/main/assets/Sample Exam.ete"), new File(root, "sub/Beta.ete").toPath());
        Files.write(new File(root, "notes.txt").toPath(), "not an exam".getBytes());
        // This must be set before the screen is built, so that DriveApi reads this folder.
        System.setProperty(DriveApi.ROOT_PROPERTY, root.getPath());
        LinkImportScreens.clearLaunchGuards();

        activity = Robolectric.buildActivity(GoogleDriveExamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoogleDriveExamActivity.class)).setup().get();
        // One idle is enough here for the listing to appear, unlike the Dropbox screen, which
        // needs polling.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.exams_list);
    }

    @After
    public void tearDown() {
        System.clearProperty(DriveApi.ROOT_PROPERTY);
        DatabaseManager.releaseHelper();
    }

    @Test
    public void listsTheExamFilesOfTheDrive() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.name)).getText().toString());
        }
        // A Drive search is flat: the files of every folder, exam files only
        assertEquals("[..., Alpha.ete, Beta.ete]", names.toString());
        // The floating action button is shown on this screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.floatingActionButton).getVisibility());
    }

    @Test
    public void theChosenExamIsImported() throws Exception {
        int before = DatabaseManager.getHelper(activity).getExamDao().findAll().size();
        View button = activity.findViewById(R.id.goToPrivateExam);
        // Position 1 is Alpha.ete; choosing a row enables the import button, which the next line
        // checks.
        list.performItemClick(row(1), 1, 1);
        assertTrue(button.isEnabled());
        button.performClick();

        // The import screen gets the chosen file
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadExamFileActivityOneDrive.class.getName(), next.getComponent().getClassName());
        // The flag marks the Drive source for the import screen.
        assertTrue(next.getBooleanExtra("from_google_drive", false));
        List<ResultModels.ResultItem> items = ExamTestingEngineApplication
                .getInstance(RuntimeEnvironment.getApplication()).getSelectedItems();
        assertEquals(1, items.size());
        assertEquals(new File(folder.getRoot(), "Alpha.ete").length(), items.get(0).getSize());
        // The screen also keeps the chosen file's id in its static selectedFileIds.
        assertEquals(1, GoogleDriveExamActivity.selectedFileIds.size());

        // and imports it
        ActivityController<DownloadExamFileActivityOneDrive> screen =
                Robolectric.buildActivity(DownloadExamFileActivityOneDrive.class, next).setup();
        // The import screen finishes itself when done; the exam count then grows by one.
        LinkImportScreens.runUntil(() -> screen.get().isFinishing());
        screen.pause();
        assertEquals(before + 1, DatabaseManager.getHelper(activity).getExamDao().findAll().size());
    }

    /** The row at this position as the list shows it. */
    private View row(int position) {
        // Idling lets pending rows lay out; the subtraction turns the adapter position into a
        // child index, so this works only for rows on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
