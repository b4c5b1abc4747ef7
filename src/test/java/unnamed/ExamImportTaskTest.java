/*
 * Runs ExamImportTask on real files in a temporary folder and checks what it reports through its
 * callback and what it stores in the database. The importFile helper writes one file, starts the
 * import and then polls, running queued main-looper tasks until onSuccess fills in the imported
 * list. The tests cover a plain exam that is imported with its progress, a broken file, and an
 * encrypted exam imported first as a guest and then as a subscriber.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.common.io.Files;
import com.valvaren.examtestingengine.app.SignedApplication;
import com.valvaren.examtestingengine.database.DatabaseManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.examfile.EncryptedExamFile;
import unnamed.examfile.ExamBytes;
import unnamed.examfile.PlainExamFile;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class ExamImportTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** What the task reported: each progress, then its end. */
    private static class Reports extends ExamImportTask.ImportCallback {
        final List<int[]> progress = new ArrayList<>();
        /**
         * Stays null until onSuccess runs, so importFile uses it as its sign that the task has
         * finished.
         */
        List<Long> imported;
        List<Long> failed;
        boolean licenseError;

        @Override
        protected void onProgressUpdate(int currentFile, int totalFiles, int currentQuestion, int totalQuestions) {
            progress.add(new int[]{currentFile, totalFiles, currentQuestion, totalQuestions});
        }

        @Override
        protected void onSuccess(List<Long> importedExamIds, List<Long> failedExamPositions, List<Long> examCrcs,
                                 boolean serverError, boolean netError, boolean licenseError) {
            imported = importedExamIds;
            failed = failedExamPositions;
            this.licenseError = licenseError;
        }

        /**
         * The other endings record nothing. A test that ends in one of them leaves imported null
         * and fails on it.
         */
        @Override
        protected void onError(String failureDescription, List<Long> importedExamIds, List<Long> failedExamPositions, List<Long> examCrcs) {
        }

        @Override
        protected void onNetworkError() {
        }

        @Override
        protected void onUpdateRequired() {
        }

        @Override
        protected void onCancel() {
        }
    }

    /**
     * Releases the database helper that the task and the assertions obtained, after every test.
     */
    @After
    public void release() {
        DatabaseManager.releaseHelper();
    }

    /**
     * Polls at most 600 times 50 ms, about 30 s. Each pass runs the pending main-looper tasks, so
     * callbacks posted to the main thread reach Reports.
     */
    private Reports importFile(String name, byte[] content) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(content, file);
        Reports reports = new Reports();
        // Only the callback and the single file are given; every other argument is null.
        ExamImportTask.startImport(context, reports, (Long) null, Collections.singleton(file), null, null, null, null);
        for (int i = 0; i < 600 && reports.imported == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reports;
    }

    @Test
    public void anExamFileIsImportedIntoTheLibraryWithItsProgress() throws Exception {
        byte[] exam = new PlainExamFile().section(1, "Routing").variant("Exam A").item(null)
                .question(0, 1, new ExamBytes().choice("Which one routes?", "A", "Routers route", "Router", "Switch"))
                .question(1, 1, new ExamBytes().choice("Pick two", "AC", "Both route", "R1", "S1", "R2"))
                .build("Networks", 0, 2, 1);

        Reports reports = importFile("Networks.ete", exam);

        // The returned id is looked up in the exam DAO to check that the stored record has the
        // file's exam title.
        assertEquals(1, reports.imported.size());
        assertTrue(reports.failed.isEmpty());
        ExamRecord record = DatabaseManager.getHelper(context).getExamDao().findById(reports.imported.get(0));
        assertEquals("Networks", record.getName());
        // The start of the file, then one report per question.
        assertEquals(3, reports.progress.size());
        assertEquals("[1, 1, 2, 2]", Arrays.toString(reports.progress.get(2)));
    }

    @Test
    public void aBrokenFileEndsAsAFailedPosition() throws Exception {
        Reports reports = importFile("Broken.ete", "not an exam".getBytes());

        assertTrue(reports.imported.isEmpty());
        // Failed entries are one-based positions in the file list, so the only file is position 1.
        assertEquals(Collections.singletonList(1L), reports.failed);
    }

    @Test
    public void anEncryptedExamFailsWithoutItsKeyAndTheLicenceServerRefusesIt() throws Exception {
        byte[] exam = EncryptedExamFile.build(BaseExamReader.STARTUP_KEY, new byte[48], "Secret", 1, 1);

        // A guest reads it in limited mode, without the exam key its questions need.
        Reports guest = importFile("Secret.ete", exam);
        // In limited mode the questions cannot be read, so the import fails without reporting a
        // licence error.
        assertTrue(guest.imported.isEmpty());
        assertEquals(Collections.singletonList(1L), guest.failed);
        assertFalse(guest.licenseError);

        // A subscriber asks the licence server for the key, which refuses.
        AccountCredentials credentials = SessionProvider.getCredentials(context);
        credentials.setAuthenticated(true);
        credentials.setSubscriptionActive(true);
        // A second file name is used so that this import has its own file in the folder.
        Reports subscriber = importFile("Secret2.ete", exam);
        assertTrue(subscriber.imported.isEmpty());
        assertEquals(Collections.singletonList(1L), subscriber.failed);
        // This time the failure is reported with the licence-error flag set.
        assertTrue(subscriber.licenseError);
    }
}
