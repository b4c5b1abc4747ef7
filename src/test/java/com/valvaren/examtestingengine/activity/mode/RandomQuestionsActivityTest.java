/*
 * Robolectric tests of the random-questions mode. openWithCount starts the screen with the given
 * subscription flag, types the count, and clicks start. For a user without a subscription, the
 * drawn questions must be distinct and all come from the first four. A count larger than those
 * four must start nothing and store no session.
 */
package com.valvaren.examtestingengine.activity.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

import java.util.HashSet;
import java.util.List;

import unnamed.ExamSession2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RandomQuestionsActivityTest {

    /** Ten questions, the first four open to trial users. */
    private final ExamScreens db = new ExamScreens(10, 4, null);

    @After
    public void close() {
        db.close();
    }

    private RandomQuestionsActivity openWithCount(boolean subscribed, String count) {
        // The subscription flag goes in the fourth argument; the other screen tests pass true
        // there.
        RandomQuestionsActivity.start(db.host, db.exam, false, subscribed, false);
        RandomQuestionsActivity screen = db.openNext(db.host, RandomQuestionsActivity.class);
        ((EditText) screen.findViewById(R.id.questionCount)).setText(count);
        screen.findViewById(R.id.startExam).performClick();
        return screen;
    }

    @Test
    public void trialSessionDrawsTheCountFromTheDemoQuestionsOnly() {
        RandomQuestionsActivity screen = openWithCount(false, "3");

        Intent questions = ExamScreens.nextStarted(screen);
        assertEquals(QuestionActivity.class.getName(), questions.getComponent().getClassName());
        ExamSession2 session = db.suspendedSessions().get(0);
        List<Long> drawn = db.questionsOf(session);
        // A set of size three shows that no question was drawn twice.
        assertEquals(3, new HashSet<>(drawn).size());
        // Indexes 0 to 3 are the four trial questions, so drawing any question from index 4 on
        // fails this check.
        assertTrue(db.questions(0, 1, 2, 3).containsAll(drawn));
    }

    @Test
    public void countBeyondTheAvailableQuestionsIsRefused() {
        // Five is more than the four trial questions, even though ten questions exist.
        RandomQuestionsActivity screen = openWithCount(false, "5");

        assertNull(ExamScreens.nextStarted(screen));
        assertEquals(0, db.suspendedSessions().size());
    }
}
