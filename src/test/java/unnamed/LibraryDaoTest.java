/*
 * Checks the library DAOs against the app's ORMLite database helper, which is opened before each
 * test and released after it. Each test stores its own categories, exams and library entries
 * through small helpers, and then checks the listings by parent, the cleanup of empty categories,
 * and the duplicate and full-version rules.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.valvaren.examtestingengine.activity.MainScreens;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryDaoTest {

    private DatabaseHelper helper;

    @Before
    public void openDatabase() {
        // The same helper supplies every DAO used in the test.
        helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), "", DatabaseHelper.class);
    }

    @After
    public void closeDatabase() {
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void categoriesAndExamsAreListedByParent() {
        // "b" is stored before "a", so the name order of listChildren is not the order of
        // insertion.
        Category b = category("b", null);
        Category a = category("a", null);
        Category c = category("c", a);
        ExamRecord atRoot = exam("root", null);
        ExamRecord inA = exam("in a", a);
        ExamRecord inC = exam("in c", c);

        assertEquals(Arrays.asList("a", "b"), names(helper.getCategoryDao().listChildren(null)));
        assertEquals(Arrays.asList("c"), names(helper.getCategoryDao().listChildren(a)));
        assertEquals(Arrays.asList(atRoot.getId()), ids(helper.getExamDao().findByCategory(null)));
        // Listing a category includes exams in its subcategories, so "in c" appears under "a".
        assertEquals(Arrays.asList(inA.getId(), inC.getId()), ids(helper.getExamDao().getExamsInCategory(helper, a)));
        // A category with no exams at any depth counts 0.
        assertEquals(0, helper.getExamDao().countExamsInCategory(helper, b));
    }

    @Test
    public void emptiedCategoriesAreDeletedUnlessAnExamRemainsBelowThem() {
        Category keptParent = category("kept parent", null);
        Category keptChild = category("kept child", keptParent);
        Category emptyParent = category("empty parent", null);
        category("empty child", emptyParent);
        exam("remaining", keptChild);

        // A category is kept while an exam remains in it or in any category below it. "empty
        // parent" and its child have none, so both are deleted.
        helper.getCategoryDao().deleteUnreferenced(helper.getExamDao().findRemainingIds());

        assertEquals(Arrays.asList("kept parent", "kept child"), names(helper.getCategoryDao().findAll()));
    }

    @Test
    public void anExamWhoseFileIsInTheLibraryTwiceIsADuplicateAndOnlyACompleteImportIsFull() {
        // The two exams share a file hash, and only the second library entry's import is complete.
        ExamRecord trial = examOf(library("same hash", false));
        ExamRecord full = examOf(library("same hash", true));
        ExamRecord alone = examOf(library("other hash", true));

        // isFullVersion follows the library entry's importCompleted flag.
        assertEquals(Arrays.asList(false, true), Arrays.asList(trial.isFullVersion(), full.isFullVersion()));
        // Another exam with the same hash makes "trial" a duplicate; "alone" is the only exam with
        // its hash.
        assertTrue(helper.getExamDao().hasDuplicate(trial, helper.getExamLibraryDao()));
        assertFalse(helper.getExamDao().hasDuplicate(alone, helper.getExamLibraryDao()));
    }

    private ExamLibrary library(String hash, boolean importCompleted) {
        ExamLibrary library = new ExamLibrary();
        library.setHash(hash);
        library.setImportCompleted(importCompleted);
        helper.getExamLibraryDao().add(library);
        return library;
    }

    private ExamRecord examOf(ExamLibrary library) {
        ExamRecord exam = new ExamRecord();
        exam.setExamLibrary(library);
        helper.getExamDao().add(exam);
        return exam;
    }

    private Category category(String name, Category parent) {
        // Categories are created through the same helper the UI tests use, so both store them the
        // same way.
        return MainScreens.category(helper, name, parent);
    }

    private ExamRecord exam(String name, Category category) {
        ExamRecord exam = new ExamRecord();
        exam.setName(name);
        exam.setCategory(category);
        helper.getExamDao().add(exam);
        return exam;
    }

    /**
     * Keeps the DAO's order, so the assertions also check the sort order.
     */
    private static List<String> names(List<Category> categories) {
        List<String> names = new ArrayList<>();
        for (Category category : categories) {
            names.add(category.getName());
        }
        return names;
    }

    private static List<Long> ids(List<ExamRecord> exams) {
        List<Long> ids = new ArrayList<>();
        for (ExamRecord exam : exams) {
            ids.add(exam.getId());
        }
        return ids;
    }
}
