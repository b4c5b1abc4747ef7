/*
 * Drives the library list on the main screen's first page through its views, dialogs and action
 * mode, with everything running on Robolectric's main looper. Each test first seeds categories and
 * exams through MainScreens, then opens the screen. It acts through list clicks, the selection
 * action bar, the add button or the row popup, and checks both the rows on screen and the records
 * in the database. idle() runs the queued main-looper work after each action, so that dialogs,
 * list refreshes and started activities are in place before the next step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.MainActivity;
import com.valvaren.examtestingengine.activity.MainScreens;
import com.valvaren.examtestingengine.activity.MoveExamsActivity;
import com.valvaren.examtestingengine.activity.QuestionActivity;
import com.valvaren.examtestingengine.app.SignedApplication;
import com.valvaren.examtestingengine.view.item.ExamListItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library jobs on the main screen's first page, on categories and exams put in the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class ExamsFragmentLibraryTest {

    /**
     * Owns the activity and the database helper the tests use; close() after each test releases
     * them.
     */
    private final MainScreens screens = new MainScreens(true);
    private MainActivity main;
    private ExamsFragment library;

    @After
    public void close() {
        screens.close();
    }

    /**
     * Called after seeding, so the list is built from the categories and exams already stored.
     */
    private void open() {
        main = screens.open(0);
        library = (ExamsFragment) MainScreens.library(main);
    }

    private ListView list() {
        return (ListView) library.getView().findViewById(R.id.list);
    }

    /** The names of the rows on screen; "..": the row that leads up. */
    private List<String> rows() {
        ListAdapter adapter = list().getAdapter();
        List<String> names = new ArrayList<>();
        // The loop stops one short of the adapter's count, leaving its last item out of the names.
        // A null item is the row that leads up.
        for (int i = 0; i < adapter.getCount() - 1; i++) {
            Object item = adapter.getItem(i);
            names.add(item == null ? ".." : item instanceof Category ? ((Category) item).getName() : ((ExamRecord) item).getName());
        }
        return names;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-press on a row: selection starts with that row checked. */
    private void select(int position) {
        // Calls the listener directly with a null view, so selection starts without a real touch
        // event.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, position, 0);
        idle();
    }

    private void cab(int itemId) {
        // Uses the activity's action mode, which exists only once select() has started selection.
        library.onActionItemClicked(main.actionMode, main.actionMode.getMenu().findItem(itemId));
        idle();
    }

    private AlertDialog dialog() {
        // The dialog is looked up again on every use, so it is always the one shown last.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void typeCategoryName(String name) {
        ((EditText) dialog().findViewById(R.id.categoryName)).setText(name);
        // Confirming the dialog saves the name, and idle() lets the list refresh before rows() is
        // read.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void tapOnACategoryOpensItAndBackGoesUp() {
        Category folder = screens.category("Folder", null);
        screens.exam("Inside", folder);
        screens.exam("Top", null);
        open();

        // The category is listed before the exams, so row 0 is "Folder".
        list().performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("..", "Inside"), rows());

        // The back key leaves the open category instead of the screen, and the root rows come
        // back.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("Folder", "Top"), rows());
    }

    @Test
    public void sortByNameThenTurnTheOrder() {
        screens.exam("B", null);
        screens.exam("C", null);
        screens.exam("A", null);
        open();
        Spinner sort = (Spinner) library.getView().findViewById(R.id.spinner);

        // Sort choice 2 orders the rows by name, as the ascending result shows.
        sort.setSelection(2);
        idle();
        assertEquals(Arrays.asList("A", "B", "C"), rows());

        // The top button reverses the current order without changing the sort choice, so the
        // preference still holds 2.
        library.getView().findViewById(R.id.imageButtonTop).performClick();
        assertEquals(Arrays.asList("C", "B", "A"), rows());
        assertEquals(2, PreferenceHelper.getIntPreference(screens.context, FeatureKey.SORT_TYPE));
    }

    @Test
    public void newCategoryFromTheAddButtonIsStoredInTheOpenCategory() {
        Category folder = screens.category("Folder", null);
        open();
        // Opens "Folder" first, so the new category is created inside it.
        list().performItemClick(null, 0, 0);

        library.getView().findViewById(R.id.floatingActionButton).performClick();
        // The add button shows a bottom choice, and the category entry there opens the name
        // dialog.
        main.findViewById(R.id.bottom_category).performClick();
        idle();
        typeCategoryName("New one");

        assertEquals(Arrays.asList("..", "New one"), rows());
        // The new category's parent id is the open category's id.
        assertEquals(folder.getId(), screens.helper.getCategoryDao().listChildren(folder).get(0).getParentId());
    }

    @Test
    public void renameTheSelectedCategory() {
        Category folder = screens.category("Folder", null);
        open();

        select(0);
        cab(R.id.rename);
        typeCategoryName("Renamed");

        assertEquals("Renamed", screens.helper.getCategoryDao().findById(folder.getId()).getName());
        assertEquals(Arrays.asList("Renamed"), rows());
    }

    @Test
    public void invertSelectionChecksTheOtherRows() {
        screens.category("Folder", null);
        screens.exam("A", null);
        screens.exam("B", null);
        open();

        // Row 0 is "Folder" and the exams take rows 1 and 2, in whichever order the list gives.
        int a = rows().indexOf("A");
        select(a);
        cab(R.id.invertSelection);

        assertEquals(true, list().isItemChecked(0));
        assertEquals(false, list().isItemChecked(a));
        // 3 - a is the other exam's row: if "A" is row 1, "B" is row 2, and the reverse.
        assertEquals(true, list().isItemChecked(3 - a));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheCategoryWithItsExamsAndTheExam() {
        Category folder = screens.category("Folder", null);
        ExamRecord inside = screens.exam("Inside", screens.category("Sub", folder));
        ExamRecord top = screens.exam("Top", null);
        screens.exam("Kept", null);
        open();

        select(0);
        // In selection mode a plain click adds "Top" to the checked rows beside the category.
        list().performItemClick(null, rows().indexOf("Top"), 0);
        cab(R.id.delete);
        // Delete first asks for confirmation, so nothing is removed before the positive button is
        // pressed.
        assertNotNull(screens.helper.getExamDao().findById(top.getId()));

        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Deleting a category also removes its subcategory and the exam inside that one.
        assertNull(screens.helper.getCategoryDao().findById(folder.getId()));
        assertNull(screens.helper.getExamDao().findById(inside.getId()));
        assertNull(screens.helper.getExamDao().findById(top.getId()));
        assertEquals(Arrays.asList("Kept"), rows());
    }

    @Test
    public void moveTheSelectedExamIntoACategory() {
        Category target = screens.category("Target", null);
        ExamRecord exam = screens.exam("Exam", null);
        open();

        select(rows().indexOf("Exam"));
        cab(R.id.move);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips any other activities started on the way until the move screen's intent is found.
        while (!start.getComponent().getClassName().equals(MoveExamsActivity.class.getName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The move screen is built from that intent, so it receives the exams that were selected.
        MoveExamsActivity move = Robolectric.buildActivity(MoveExamsActivity.class, start).setup().get();
        ListView categories = (ListView) move.findViewById(R.id.categories);
        // Position 1 is expected to be the "Target" category.
        categories.performItemClick(null, 1, 0);
        // The button confirms the move, and the exam's category id is then read back from the
        // database.
        move.findViewById(R.id.floatingActionButton).performClick();

        assertEquals(target.getId(), screens.helper.getExamDao().findById(exam.getId()).getCategoryId());
    }

    @Test
    public void quickStartFromTheRowMenuOpensTheQuestionScreen() {
        ExamRecord exam = screens.exam("Exam", null);
        List<Question2> questions = screens.helper.getQuestionDao().findAll();
        Question2 second = questions.get(questions.size() - 1);
        // Clearing the id lets add store the copy as a new row, so the exam has two questions.
        second.setId(null);
        screens.helper.getQuestionDao().add(second);
        open();
        ExamListItemView row = null;
        // Takes the last exam row among the list's children; the single exam is the only such row.
        for (int i = 0; i < list().getChildCount(); i++) {
            if (list().getChildAt(i) instanceof ExamListItemView) row = (ExamListItemView) list().getChildAt(i);
        }

        row.findViewById(R.id.popupMenu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.list)).performItemClick(null, 0, 0);
        idle();

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!start.getComponent().getClassName().equals(QuestionActivity.class.getName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(1, screens.helper.getSessionDao().findAll().size());
        assertEquals(exam.getId(), screens.helper.getSessionDao().findAll().get(0).getExamId());
        // With the timer on (its default), the limit is 60 s per question for both questions.
        assertEquals(120000, screens.helper.getSessionDao().findAll().get(0).getTimeLimit());
    }
}
