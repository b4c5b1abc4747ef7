/*
 * Tests how DatabaseManager opens the app database. Before each test the package gets a
 * self-signed certificate, then the helper is fetched through DatabaseManager and released
 * afterwards. One test checks that a first open creates the new file with the expected tables and
 * sets the moved flag. The other writes rows through the old ORMLite helper, then checks they are
 * readable through the new helper and that the old file's exams table is empty.
 */
package com.valvaren.examtestingengine.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import unnamed.Category;
import unnamed.ExamLibrary;
import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.FeatureKey;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    /** A self-signed certificate: the database password is derived from its public key. */
    private static final String CERTIFICATE = "MIIBNzCB3qADAgECAgkAvrHkKSq6+tMwCgYIKoZIzj0EAwIwDzENMAsGA1UEAxMEdGVzdDAgFw0yNjEyMTYxNzEzMDFaGA8yMTI2MTEyMjE3MTMwMVowDzENMAsGA1UEAxMEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABI39hz/pFIAOaqdbwaBJMhopmMsgYLuxgpBszFCbjU18cEfE/3zhK5untCbMIRAB9ULcF83AhMn5I42ivcaK2QOjITAfMB0GA1UdDgQWBBSjbe3aw/iXQc3R5x6mN3NPcBvHHjAKBggqhkjOPQQDAgNIADBFAiBcJllnXRFAQ7+p+irIUyfNr97V3HRw9gyIhbq5ccQMkAIhAPmuo5lXGMelt1upPRFkRF6Kj8AhoPtII5D+TtND4ER3";

    /**
     * The application context, set before each test together with the package signature.
     */
    private Context context;

    @Before
    public void signPackage() {
        context = RuntimeEnvironment.getApplication();
        // Must run before the first DatabaseManager.getHelper call, since Robolectric's package
        // otherwise has no signature to derive the password from.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature(Base64.getDecoder().decode(CERTIFICATE))};
    }

    @After
    public void releaseHelper() {
        // Releasing after each test makes the next test's getHelper call its first open again.
        DatabaseManager.releaseHelper();
    }

    @Test
    public void firstOpenCreatesEveryTableOfTheNewDatabaseAndSetsTheFlag() {
        DatabaseHelper helper = DatabaseManager.getHelper(context);

        List<String> tables = tableNames(helper.getReadableDatabase());
        // The new database lives in a file separate from the old app.db.
        assertTrue(context.getDatabasePath("app_new.db").exists());
        // containsAll allows extra tables; the failure message lists the tables actually found.
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("exam_library", "structure_entries", "questions",
                "testlets", "exhibits", "structure_entries_questions", "categories", "exams", "sessions",
                "sessions_questions")));
        assertTrue(PreferenceHelper.getBooleanPreference(context, FeatureKey.DATABASE_MOVED_1_2));
    }

    @Test
    public void rowsOfTheOldDatabaseAreMovedIntoTheNewOne() {
        // The old helper is opened directly through ORMLite's OpenHelperManager, outside
        // DatabaseManager, so these rows are written before any move runs.
        DatabaseHelperOld old = OpenHelperManager.getHelper(context, "", DatabaseHelperOld.class);
        Category category = new Category();
        category.setName("Networking");
        // The lookups by id below use the ids these add calls leave on the objects.
        old.getCategoryDao().add(category);
        ExamLibrary library = new ExamLibrary();
        library.setHash("f00d");
        old.getExamLibraryDao().add(library);
        ExamRecord exam = new ExamRecord();
        exam.setName("Routing");
        exam.setCategory(category);
        exam.setExamLibrary(library);
        old.getExamDao().add(exam);
        ExamSession2 session = new ExamSession2();
        session.setExamId(exam);
        session.setExamLibraryItemId(exam.getId());
        old.getSessionDao().add(session);
        // Released before DatabaseManager.getHelper runs, so the move starts with no old helper
        // held by the test.
        OpenHelperManager.releaseHelper();

        DatabaseHelper helper = DatabaseManager.getHelper(context);

        assertEquals("Networking", helper.getCategoryDao().findById(category.getId()).getName());
        // The library's hash must come back as its file name in the new database.
        assertEquals("f00d", helper.getExamLibraryDao().findById(library.getId()).getFileName());
        List<ExamRecord> exams = helper.getExamDao().findByCategory(category);
        assertEquals(1, exams.size());
        assertEquals(library.getId(), exams.get(0).getExamLibraryItemId());
        // The session was never completed, so it must be found among the exam's incomplete
        // sessions with its old id.
        assertEquals(session.getId(), helper.getSessionDao().findIncompleteSessionsForItem(exam).get(0).getId());
        assertTrue(PreferenceHelper.getBooleanPreference(context, FeatureKey.DATABASE_MOVED_1_2));
        // Opened read-only with the platform SQLite API after the move; the exams table must still
        // exist but hold no rows.
        SQLiteDatabase oldFile = SQLiteDatabase.openDatabase(context.getDatabasePath("app.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = oldFile.rawQuery("select count(*) from exams", null)) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        } finally {
            oldFile.close();
        }
    }

    /**
     * Reads every table name from sqlite_master; try-with-resources closes the cursor, while the
     * database stays open for the caller.
     */
    private static List<String> tableNames(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table'", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }
}
