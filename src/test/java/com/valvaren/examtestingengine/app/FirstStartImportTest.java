/*
 * Verifies what the app's first start leaves in the database. It runs under SignedApplication,
 * whose onCreate signs the package before the app's own start, then fetches the shared helper. It
 * checks that the sample exam was imported with its structure entries, questions, and single work
 * and settings rows. The helper is released after the test so the next one opens it again.
 */
package com.valvaren.examtestingengine.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.ExamItem;
import unnamed.ExamLibrary;
import unnamed.ExamRecord;
import unnamed.GlobalStates;
import unnamed.Question2;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class FirstStartImportTest {

    @After
    public void release() {
        DatabaseManager.releaseHelper();
    }

    @Test
    public void firstStartImportsTheBundledSampleExam() {
        DatabaseHelper helper = DatabaseManager.getHelper(RuntimeEnvironment.getApplication());
        // Nothing in the test starts an import, so the flag and every row checked below must come
        // from the application's own start.
        assertTrue(GlobalStates.get(RuntimeEnvironment.getApplication()).isSampleImported());
        List<ExamRecord> records = helper.getExamDao().findAll();
        assertEquals(1, records.size());
        assertEquals("Sample Exam", records.get(0).getName());
        // The library's "File name" sort compares this name.
        assertEquals("Sample Exam.ete", records.get(0).getAuthor());
        ExamLibrary library = helper.getExamLibraryDao().findById(records.get(0).getExamLibraryItemId());
        assertEquals("Sample Exam", library.getExamName());
        assertEquals("Sample Exam.ete", library.getOriginalFileName());

        // The two exams and the two sections, each a structure entry.
        int sections = 0;
        // Counts entries whose kind is SECTION; the other two of the four entries are the exams.
        for (ExamItem item : helper.getRecordDao().findAll()) {
            sections += item.getKind() == ExamItem.EntryKind.SECTION ? 1 : 0;
        }
        assertEquals(4, helper.getRecordDao().findAll().size());
        assertEquals(2, sections);
        List<Question2> questions = helper.getQuestionDao().findAll();
        assertEquals(7, questions.size());
        // Every imported question must carry answers, whatever its type.
        for (Question2 question : questions) {
            assertNotNull(question.getAnswers());
        }
        // Exactly one row each must exist in the work and settings tables.
        assertEquals(1, helper.getWorkDao().findAll().size());
        assertEquals(1, helper.getSettingsDao().findAll().size());
    }
}
