/*
 * Checks that a random-questions exam with a description goes through ExamDescriptionActivity. The
 * mode screen's start button opens the description screen, and that screen's own start button
 * opens QuestionActivity for the session just created. The fixture stores five questions, all open
 * to trial users, and an HTML description, and close tears the screens down.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.valvaren.examtestingengine.R;
import com.welritix.utilsdk.view.htmlview.HtmlView;
import com.valvaren.examtestingengine.activity.mode.RandomQuestionsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamDescriptionActivityTest {

    private final ExamScreens db = new ExamScreens(5, 5, "<p>Read every question twice.</p>");

    @After
    public void close() {
        db.close();
    }

    @Test
    public void examWithADescriptionShowsItBeforeItsQuestions() {
        RandomQuestionsActivity.start(db.host, db.exam, false, true, false);
        RandomQuestionsActivity mode = db.openNext(db.host, RandomQuestionsActivity.class);
        ((TextView) mode.findViewById(R.id.questionCount)).setText("2");
        mode.findViewById(R.id.startExam).performClick();
        // openNext fails unless the mode screen's last started intent names the description
        // screen.
        ExamDescriptionActivity screen = db.openNext(mode, ExamDescriptionActivity.class);

        assertEquals("<p>Read every question twice.</p>", ((HtmlView) screen.findViewById(R.id.examDescription)).getHtml());
        screen.findViewById(R.id.startExam).performClick();

        Intent questions = ExamScreens.nextStarted(screen);
        assertEquals(QuestionActivity.class.getName(), questions.getComponent().getClassName());
        // The new session is not yet completed, so it is the first suspended session, and its id
        // travels as session_id.
        assertEquals(db.suspendedSessions().get(0).getId().longValue(), questions.getLongExtra("session_id", -1));
        // The description screen also reports RESULT_OK back to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
