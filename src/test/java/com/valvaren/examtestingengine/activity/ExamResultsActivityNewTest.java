/*
 * Opens ExamResultsActivityNew for a session that ReviewSessions builds from a passing score of
 * 700 and an answer pattern, and reads the result views through text(). Each test assigns the
 * fixture, and the @After method closes its database. The tests cover the score, the pass or fail
 * status, the correct-answer count, the passing-score label, and when the review and buy paths are
 * offered.
 */
package com.valvaren.examtestingengine.activity;

import static com.valvaren.examtestingengine.activity.review.ReviewSessions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.review.ReviewSessions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamResultsActivityNewTest {

    private ReviewSessions exam;

    @After
    public void closeDatabase() {
        exam.exam.close();
    }

    @Test
    public void finishedExamShowsItsScoreAgainstThePassingScore() {
        // By the assertions, this pattern gives 3 correct of 4: 3/4 is 75%, at or above the 70%
        // that 700 stands for, so the session passes.
        exam = new ReviewSessions(700, "cwcc");
        ExamResultsActivityNew results = exam.results(true);

        assertEquals("75%", text(results, R.id.resultScore));
        assertEquals("Passed", text(results, R.id.resultStatus));
        assertEquals("Correct answers: 3 of 4", text(results, R.id.resultCorrect));
        assertEquals("Passing score: 70%", text(results, R.id.passingScoreLabel));
        assertEquals(View.VISIBLE, results.findViewById(R.id.reviewResults).getVisibility());
    }

    @Test
    public void roundedScoreBelowThePassingScoreFailsAndBuyingIsLeftToTheExamScreen() {
        // Here 2 correct of 3 is 66.7%, shown rounded as 67%, below 70%, so the session fails.
        exam = new ReviewSessions(700, "cc-");
        ExamResultsActivityNew results = exam.results(false);

        assertEquals("67%", text(results, R.id.resultScore));
        assertEquals("Failed", text(results, R.id.resultStatus));
        assertEquals(View.GONE, results.findViewById(R.id.reviewResults).getVisibility());
        // The buy button starts nothing here; it sets need_to_purchase in preferences and
        // finishes, leaving the purchase to the exam screen.
        results.findViewById(R.id.buySubscription).performClick();
        assertTrue(results.getSharedPreferences("ExamResultsActivityNew", 0).getBoolean("need_to_purchase", false));
        assertTrue(results.isFinishing());
    }
}
