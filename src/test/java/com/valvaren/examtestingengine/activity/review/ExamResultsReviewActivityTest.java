/*
 * Robolectric test of the results review and its three retake buttons, built on a ReviewSessions
 * fixture whose database is closed after the test. The review button on the results screen must
 * start the review for a result with request code 7. That intent is replayed into a fresh review
 * activity for each button. Each review must list four answers and show counts of 3 incorrect, 2
 * incomplete and 1 marked. Each button must store a new session with exactly its questions, a time
 * limit scaled by the share retaken, and RESULT_OK.
 */
package com.valvaren.examtestingengine.activity.review;

import static com.valvaren.examtestingengine.activity.review.ReviewSessions.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.valvaren.examtestingengine.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import unnamed.ExamSession2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamResultsReviewActivityTest {

    /**
     * Set inside the test itself; closeDatabase expects it to be set.
     */
    private ReviewSessions exam;

    @After
    public void closeDatabase() {
        exam.exam.close();
    }

    @Test
    public void resultsReviewCountsTheAnswersAndEachRetakeHoldsExactlyItsQuestions() {
        exam = new ReviewSessions(700, "cw--", 1);
        Activity results = exam.results(true);
        results.findViewById(R.id.reviewResults).performClick();
        ShadowActivity.IntentForResult started = shadowOf(results).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);

        List<Long> ids = exam.questionIds;
        int[] buttons = {R.id.takeIncorrectQuestions, R.id.btn_incomplete, R.id.takeMarkedQuestions};
        // The questions each button should retake: incorrect takes 1 to 3, incomplete takes 2 to
        // 3, and marked takes 1 alone. These match the counts 3, 2 and 1.
        List<List<Long>> retaken = Arrays.asList(ids.subList(1, 4), ids.subList(2, 4), ids.subList(1, 2));
        for (int i = 0; i < buttons.length; i++) {
            // Each round builds a new review from the same intent, so every button starts from an
            // unchanged screen.
            ActivityController<ExamResultsReviewActivity> controller = Robolectric.buildActivity(ExamResultsReviewActivity.class, started.intent).setup();
            ExamResultsReviewActivity review = controller.get();
            assertEquals(4, ((ListView) review.findViewById(R.id.review)).getAdapter().getCount());
            assertEquals(Arrays.asList("3", "2", "1"), Arrays.asList(text(review, R.id.txt_incorrect_count),
                    text(review, R.id.txt_incomplete_count), text(review, R.id.txt_marked_count)));

            review.findViewById(buttons[i]).performClick();
            // newestSession picks the session this click stored. For the incorrect button, three
            // of four questions are retaken, so the expected limit is 4000 * 3 / 4 = 3000; the
            // marked button gives 1000.
            ExamSession2 retake = exam.newestSession();
            assertEquals(retaken.get(i), exam.questionIds(retake));
            // The time limit shrinks with the share of questions retaken.
            assertEquals(4000 * retaken.get(i).size() / 4, retake.getTimeLimit());
            assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
            // Pausing takes this review out of the foreground before the next round builds another
            // one.
            controller.pause();
        }
    }
}
