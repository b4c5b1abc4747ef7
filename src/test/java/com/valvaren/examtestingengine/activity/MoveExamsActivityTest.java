/*
 * Tests the move screen over an ExamScreens database holding one exam, started from its host with
 * the ids of the categories and exams to move. Each test adds categories, moves into the first
 * top-level category, and then reads the rows back from the database. close releases the database
 * after each test.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.ListView;

import com.valvaren.examtestingengine.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import unnamed.Category;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoveExamsActivityTest {

    /**
     * A new instance, and so a new database setup, per test, since JUnit builds the class for each
     * one.
     */
    private final ExamScreens db = new ExamScreens(1, 1, "");

    @After
    public void close() {
        db.close();
    }

    private Category category(String name, Category parent) {
        return MainScreens.category(db.helper, name, parent);
    }

    /** Moves the given categories and exams into the first category listed at the top level. */
    private void moveIntoFirstCategory(Long categoryId, Long examId) {
        // A null id becomes an empty list, so only an exam or only a category can be moved.
        MoveExamsActivity.start(db.host, categoryId == null ? Collections.emptyList() : Collections.singletonList(categoryId),
                examId == null ? Collections.emptyList() : Collections.singletonList(examId));
        MoveExamsActivity screen = db.openNext(db.host, MoveExamsActivity.class);
        ListView categories = screen.findViewById(R.id.categories);
        // Row 1 is clicked as the first category, then the floating button confirms the move.
        categories.performItemClick(null, 1, 1);
        screen.findViewById(R.id.floatingActionButton).performClick();
    }

    @Test
    public void choosingACategoryMovesTheExamIntoIt() {
        Category target = category("Networking", null);

        moveIntoFirstCategory(null, db.exam.getId());

        assertEquals(target.getId(), db.helper.getExamDao().findById(db.exam.getId()).getCategoryId());
    }

    @Test
    public void aCategoryMovedBesideOneOfTheSameNameIsMergedIntoIt() {
        Category target = category("Cisco", null);
        Category labs = category("Labs", target);
        // This Labs and Cisco's Labs share a name, so moving it into Cisco merges them: the exam
        // lands under Cisco's Labs and the moved category row is deleted.
        Category moved = category("Labs", null);
        db.exam.setCategory(moved);
        db.helper.getExamDao().update(db.exam);

        moveIntoFirstCategory(moved.getId(), null);

        assertEquals(labs.getId(), db.helper.getExamDao().findById(db.exam.getId()).getCategoryId());
        assertNull(db.helper.getCategoryDao().findById(moved.getId()));
    }
}
