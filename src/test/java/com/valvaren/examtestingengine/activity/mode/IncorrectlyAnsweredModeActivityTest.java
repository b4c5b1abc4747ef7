/*
 * Robolectric test of the mode that retakes questions not answered correctly. It stores a finished
 * session over the helper's questions and marks the first two stored answers correct through the
 * session-question DAO. It then opens the screen from the host and starts an exam. The screen must
 * report three available questions. The new suspended session must hold the other three, compared
 * as sets, so their order does not matter.
 */
package com.valvaren.examtestingengine.activity.mode;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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

import unnamed.AnswerState;
import unnamed.ExamSession2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IncorrectlyAnsweredModeActivityTest {

    private final ExamScreens db = new ExamScreens(5, 5, null);

    @After
    public void close() {
        db.close();
    }

    @Test
    public void sessionRetakesTheQuestionsNotAnsweredCorrectly() {
        // A finished session of all five questions with the first two answered correctly.
        db.addSession(1, 5, true);
        // The expected set of 2, 3 and 4 relies on findAll listing this session's answers in
        // question order, so the first two belong to questions 0 and 1.
        List<AnswerState> answers = db.helper.getSessionQuestionDao().findAll();
        for (AnswerState answer : answers.subList(0, 2)) {
            answer.setCorrect(true);
            // update writes each changed answer back, so the screen, which reads from the
            // database, sees it as correct.
            db.helper.getSessionQuestionDao().update(answer);
        }
        IncorrectlyAnsweredModeActivity.start(db.host, db.exam, false, true, false);
        IncorrectlyAnsweredModeActivity screen = db.openNext(db.host, IncorrectlyAnsweredModeActivity.class);

        // Five answers minus two correct ones leaves 3 for the count text.
        assertEquals(screen.getString(R.string.incorrectlyAnsweredMode_availableQuestionCount, 3),
                ((TextView) screen.findViewById(R.id.availableQuestionCount)).getText().toString());
        screen.findViewById(R.id.startExam).performClick();

        Intent questions = ExamScreens.nextStarted(screen);
        assertEquals(QuestionActivity.class.getName(), questions.getComponent().getClassName());
        ExamSession2 session = db.suspendedSessions().get(0);
        assertEquals(new HashSet<>(db.questions(2, 3, 4)), new HashSet<>(db.questionsOf(session)));
    }
}
