/*
 * Robolectric tests of the range mode. openWithRange starts the range screen from the helper's
 * host, types the start and end into its two fields, and clicks start. A valid range must open
 * QuestionActivity with the new session's id and store a suspended session named after the range.
 * An end past the last question must start nothing and store no session.
 */
package com.valvaren.examtestingengine.activity.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.ExamScreens;
import com.valvaren.examtestingengine.activity.QuestionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ExamSession2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionsRangeActivityTest {

    private final ExamScreens db = new ExamScreens(10, 10, null);

    @After
    public void close() {
        db.close();
    }

    private QuestionsRangeActivity openWithRange(String start, String end) {
        QuestionsRangeActivity.start(db.host, db.exam, false, true, false);
        QuestionsRangeActivity screen = db.openNext(db.host, QuestionsRangeActivity.class);
        ((EditText) screen.findViewById(R.id.rangeStart)).setText(start);
        ((EditText) screen.findViewById(R.id.rangeEnd)).setText(end);
        screen.findViewById(R.id.startExam).performClick();
        return screen;
    }

    @Test
    public void rangeSessionHoldsTheQuestionsFromStartToEndAndOpensThem() {
        // The range is 1-based and inclusive: 3 to 5 maps to indexes 2, 3 and 4, and the session
        // is named "3 - 5".
        QuestionsRangeActivity screen = openWithRange("3", "5");

        Intent questions = ExamScreens.nextStarted(screen);
        assertEquals(QuestionActivity.class.getName(), questions.getComponent().getClassName());
        ExamSession2 session = db.suspendedSessions().get(0);
        assertEquals(session.getId().longValue(), questions.getLongExtra("session_id", -1));
        assertEquals(db.questions(2, 3, 4), db.questionsOf(session));
        assertEquals("3 - 5", session.getExamType());
    }

    @Test
    public void endBeyondTheLastQuestionIsRefused() {
        // 11 lies past the last question, so the screen rejects the range before writing any
        // session.
        QuestionsRangeActivity screen = openWithRange("3", "11");

        // A rejected range starts no activity, so nextStarted returns null.
        assertNull(ExamScreens.nextStarted(screen));
        assertEquals(0, db.suspendedSessions().size());
    }
}
