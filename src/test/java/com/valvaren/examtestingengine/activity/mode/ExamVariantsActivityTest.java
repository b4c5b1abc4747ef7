/*
 * Robolectric tests of the variant picker, built on an ExamScreens helper whose database is closed
 * after each test. One test stores two variants, over questions 0 to 2 and 3 to 5, opens the
 * screen from the host and clicks the second row. Unlike the section screen, one click starts the
 * exam at once: it opens QuestionActivity with the new session's id in the session_id extra. The
 * other test checks that the plus button next to a cleared time field writes a value back into it.
 */
package com.valvaren.examtestingengine.activity.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.ExamScreens;
import com.valvaren.examtestingengine.activity.QuestionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ExamItem;
import unnamed.ExamSession2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamVariantsActivityTest {

    private final ExamScreens db = new ExamScreens(6, 6, null);

    @After
    public void close() {
        db.close();
    }

    @Test
    public void chosenVariantBecomesASessionOfItsQuestions() {
        db.addEntry(ExamItem.EntryKind.VARIANT, "Exam A", 0, 1, 2);
        db.addEntry(ExamItem.EntryKind.VARIANT, "Exam B", 3, 4, 5);
        ExamVariantsActivity.start(db.host, db.exam, false, true, false);
        ExamVariantsActivity screen = db.openNext(db.host, ExamVariantsActivity.class);

        ListView variants = screen.findViewById(R.id.examVariants);
        // There is one row for each stored variant.
        assertEquals(2, variants.getAdapter().getCount());
        variants.performItemClick(variants.getAdapter().getView(1, null, variants), 1, 1);

        Intent questions = ExamScreens.nextStarted(screen);
        assertEquals(QuestionActivity.class.getName(), questions.getComponent().getClassName());
        ExamSession2 session = db.suspendedSessions().get(0);
        // The -1 default only appears if the extra is missing, and then the comparison with the
        // stored id fails.
        assertEquals(session.getId().longValue(), questions.getLongExtra("session_id", -1));
        assertEquals(db.questions(3, 4, 5), db.questionsOf(session));
        assertEquals("Exam B", session.getExamType());
    }

    @Test
    public void plusNextToAClearedTimeFieldRefillsIt() {
        // No variants are stored here; only the time field is used.
        ExamVariantsActivity.start(db.host, db.exam, false, true, false);
        ExamVariantsActivity screen = db.openNext(db.host, ExamVariantsActivity.class);
        EditText time = screen.findViewById(R.id.editTime);

        time.setText("");
        screen.findViewById(R.id.editTimePlus).performClick();

        // Only a non-empty value is required; the number written is not checked.
        assertNotEquals("", time.getText().toString());
    }
}
