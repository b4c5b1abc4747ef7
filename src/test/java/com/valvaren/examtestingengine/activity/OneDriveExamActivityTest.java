/*
 * Tests the OneDrive picker, signed in, over a drive rooted at a temporary folder whose path
 * reaches the app through a system property. Setup writes notes.txt, clears start guards, signs in
 * through the application and waits for the client. The tests cover listing and importing a file,
 * sharing its link, the import button after opening a folder, the no-data help, and closing after
 * sign-out. Answers come off the main thread, so steps wait with runUntil, which fails after ten
 * seconds. tearDown clears the property and releases the database helper.
 */
package com.valvaren.examtestingengine.activity;

import static com.valvaren.examtestingengine.activity.LinkImportScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;
import com.valvaren.examtestingengine.database.DatabaseManager;
import com.welritix.utilsdk.view.htmlview.HtmlView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import unnamed.ExamRecord;
import unnamed.ResourceNodeImpl;
import unnamed.ResultModels;
import unnamed.ServiceError;
import unnamed.TaskCallback;
import unnamed.examfile.ExamBytes;
import unnamed.examfile.PlainExamFile;

/**
 * The OneDrive screen, signed in, over the stand-in drive: a temp folder holding notes.txt (and
 * Alpha.ete where a test puts it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.valvaren.examtestingengine.app.SignedApplication.class)
public class OneDriveExamActivityTest {

    /**
     * A fresh folder for each test, removed by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The application set by Config, cast to reach sign-in, the OneDrive client and the selected
     * items.
     */
    private final ExamTestingEngineApplication app =
            (ExamTestingEngineApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // notes.txt is not an exam, so every drive holds one file the lists must leave out.
        Files.write(new File(folder.getRoot(), "notes.txt").toPath(), "not an exam".getBytes());
        // Set before sign-in and before any screen lists the drive.
        System.setProperty(ResourceNodeImpl.ROOT_PROPERTY, folder.getRoot().getPath());
        // A guard left set by an earlier test would stop the import screen from starting.
        LinkImportScreens.clearLaunchGuards();
        Activity signInScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // A failed sign-in is rethrown; success needs no action because the test then waits for
        // the client.
        app.signIn(signInScreen, new TaskCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure(ServiceError error) {
                throw error;
            }
        });
        runUntil(() -> app.getOneDriveClient() != null);
    }

    @After
    public void tearDown() {
        System.clearProperty(ResourceNodeImpl.ROOT_PROPERTY);
        DatabaseManager.releaseHelper();
    }

    @Test
    public void listsTheExamFilesAndImportsTheChosenOne() throws Exception {
        // An exam file under 1000 bytes, which the download's progress reports as under 100.
        File alpha = new File(folder.getRoot(), "Alpha.ete");
        // Builds in memory an exam of one section, one variant and one single-choice question.
        Files.write(alpha.toPath(), new PlainExamFile().section(1, "One").variant("Exam A").item(null)
                .question(0, 1, new ExamBytes().choice("Yes?", "A", "", "Yes", "No")).build("Alpha", 0, 2, 1));
        assertTrue(alpha.length() < 1000);
        OneDriveExamActivity activity = open();
        ListView list = activity.findViewById(R.id.exams_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
        }
        // Row 0 leads up a level; notes.txt is not listed.
        assertEquals("[..., Alpha.ete]", names.toString());
        assertEquals(activity.getString(R.string.privateOneDrive_help),
                ((HtmlView) activity.findViewById(R.id.txt_html)).getHtml());

        // Choosing row 1 enables the import button, which starts the download screen.
        list.performItemClick(row(list, 1), 1, 1);
        activity.findViewById(R.id.goToPrivateExam).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadExamFileActivityOneDrive.class.getName(), next.getComponent().getClassName());
        // The chosen file reaches the import screen through the application, with the same size as
        // the file on disk.
        List<ResultModels.ResultItem> items = app.getSelectedItems();
        assertEquals(1, items.size());
        assertEquals("Alpha.ete", items.get(0).getName());
        assertEquals(alpha.length(), items.get(0).getSize());

        // Counted first, so the check holds whatever exams the database already has.
        int before = DatabaseManager.getHelper(app).getExamDao().findAll().size();
        DownloadExamFileActivity importScreen = Robolectric.buildActivity(DownloadExamFileActivityOneDrive.class, next)
                .setup().get();
        // The import screen finishes itself once the download and import end.
        runUntil(importScreen::isFinishing);
        List<ExamRecord> exams = DatabaseManager.getHelper(app).getExamDao().findAll();
        assertEquals(before + 1, exams.size());
        // The newest record's name ends with the exam's name, Alpha.
        String name = exams.get(exams.size() - 1).getName();
        assertTrue(name, name.endsWith("Alpha"));
    }

    @Test
    public void sharingAFileCopiesItsLinkWithoutAnError() throws Exception {
        File alpha = new File(folder.getRoot(), "Alpha.ete");
        Files.copy(Paths.get("src/main/assets/Sample Exam.ete"), alpha.toPath());
        OneDriveExamActivity activity = open();
        // Row 1 is Alpha.ete; its popup button opens a menu whose first entry leads to a dialog,
        // confirmed by its positive button.
        row(activity.findViewById(R.id.exams_list), 1).findViewById(R.id.popupMenu).performClick();
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        menu.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link arrives off the main thread, so the test waits for the clipboard to be filled.
        runUntil(clipboard::hasPrimaryClip);
        // the file's download link, its folder as the query
        assertEquals(alpha.toURI() + "?/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // No toast shown means no error was reported.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAFolderAfterChoosingAFileDisablesTheImportButton() throws Exception {
        Files.copy(Paths.get("src/main/assets/Sample Exam.ete"), new File(folder.getRoot(), "Alpha.ete").toPath());
        new File(folder.getRoot(), "Sub").mkdir();
        Files.copy(Paths.get("src/main/assets/Sample Exam.ete"), new File(folder.getRoot(), "Sub/Beta.ete").toPath());
        OneDriveExamActivity activity = open();
        ListView list = activity.findViewById(R.id.exams_list);
        // Alpha.ete and the Sub folder may list in either order, so the file's row is found first
        // and the folder sits at 3 - file: file at 1 gives folder at 2, and the other way round.
        int file = ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString().equals("Alpha.ete") ? 1 : 2;
        list.performItemClick(row(list, file), file, file);
        assertTrue(activity.findViewById(R.id.goToPrivateExam).isEnabled());

        list.performItemClick(row(list, 3 - file), 3 - file, 3 - file);
        assertFalse(activity.findViewById(R.id.goToPrivateExam).isEnabled());
    }

    @Test
    public void aDriveWithoutExamFilesShowsTheNoDataHelp() throws Exception {
        OneDriveExamActivity activity = open();
        // Only the row leading up is left, since notes.txt is filtered out.
        assertEquals(1, activity.adapter.getCount());
        assertEquals(activity.getString(R.string.privateOneDrive_help_no_data),
                ((HtmlView) activity.findViewById(R.id.txt_html)).getHtml());
    }

    @Test
    public void afterSigningOutTheScreenCloses() {
        // With the client gone, the screen finishes during its own setup.
        app.signOut();
        OneDriveExamActivity activity = Robolectric.buildActivity(OneDriveExamActivity.class,
                new Intent(app, OneDriveExamActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    private OneDriveExamActivity open() throws InterruptedException {
        OneDriveExamActivity activity = Robolectric.buildActivity(OneDriveExamActivity.class,
                new Intent(app, OneDriveExamActivity.class)).setup().get();
        // The adapter is set once the listing answers, which happens off the main thread.
        runUntil(() -> activity.adapter != null);
        return activity;
    }

    /** The row at this position as the list shows it. */
    private static View row(ListView list, int position) {
        // Idling first lets the list lay out its rows; getChildAt counts from the first visible
        // row, so the position is shifted by it.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
