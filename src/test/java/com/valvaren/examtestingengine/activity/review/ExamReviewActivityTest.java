/*
 * Drives the exam review screen under Robolectric. A finished session built by ReviewSessions is
 * passed to ExamReviewActivity.startReview from a plain host activity. The intent that call starts
 * is replayed into a real ExamReviewActivity. The test then checks the list size under each filter
 * button and the result sent back when a row is picked.
 */
package com.valvaren.examtestingengine.activity.review;

import static com.valvaren.examtestingengine.activity.review.ReviewSessions.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.QuestionActivity.QuestionMode;
import com.valvaren.examtestingengine.intent.ChangeCurrentQuestionIndexIntent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamReviewActivityTest {

    /**
     * Each test must assign this before it ends, since closeDatabase dereferences it to close the
     * session's database.
     */
    private ReviewSessions exam;

    @After
    public void closeDatabase() {
        exam.exam.close();
    }

    @Test
    public void reviewListsTheQuestionsOfEachFilterAndSendsTheChosenOneBack() {
        // Answers c, w, -, - give four questions: index 0 right, 1 wrong, 2 and 3 unanswered;
        // indexes 1 and 3 are marked.
        exam = new ReviewSessions(700, "cw--", 1, 3);
        Activity questions = Robolectric.buildActivity(Activity.class).setup().get();
        ExamReviewActivity.startReview(questions, exam.session, QuestionMode.NORMAL, false);
        ShadowActivity.IntentForResult started = shadowOf(questions).getNextStartedActivityForResult();
        // startReview must start the review for a result, with request code 6.
        assertEquals(6, started.requestCode);
        ActivityController<ExamReviewActivity> controller = Robolectric.buildActivity(ExamReviewActivity.class, started.intent).setup();
        ExamReviewActivity review = controller.get();
        ListView list = review.findViewById(R.id.review);

        // All, incorrect (the unanswered count too), incomplete, marked.
        List<Integer> counts = new ArrayList<>();
        // Expected counts traced: all 4; incorrect 3 (index 1 plus the unanswered 2 and 3);
        // incomplete 2 (indexes 2 and 3); marked 2 (indexes 1 and 3).
        for (int button : new int[]{R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3}) {
            review.findViewById(button).performClick();
            counts.add(list.getAdapter().getCount());
        }
        assertEquals(Arrays.asList(4, 3, 2, 2), counts);
        // The marked filter is still active after the loop, so its rows are questions 2 and 4, and
        // position 1 shows number 4.
        assertEquals("4", rowText(list, 1, R.id.questionNumber));

        // The result names the position within the filtered list (1), not the question's index in
        // the exam (3), together with the filter it belongs to.
        list.performItemClick(null, 1, 1);
        Intent result = shadowOf(review).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        assertEquals(1, ChangeCurrentQuestionIndexIntent.getNewQuestionIndex(result));
        assertEquals(QuestionMode.MARKED.ordinal(), ChangeCurrentQuestionIndexIntent.getNewFilterMode(result));
        // Moves the activity out of the resumed state before the @After closes the database.
        controller.pause();
    }
}
