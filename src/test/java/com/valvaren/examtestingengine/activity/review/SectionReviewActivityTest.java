/*
 * Checks per-section scoring on the results screen and the section review it opens. A six-question
 * finished session is split into two sections, the results list is read row by row, and a section
 * row is clicked. The SectionReviewActivity is then built from the intent that click starts.
 * Finally, opening a question there must create a session holding only that section's questions,
 * deleted again when the review finishes.
 */
package com.valvaren.examtestingengine.activity.review;

import static com.valvaren.examtestingengine.activity.review.ReviewSessions.rowText;
import static com.valvaren.examtestingengine.activity.review.ReviewSessions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import unnamed.ExamSession2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionReviewActivityTest {

    private ReviewSessions exam;

    @After
    public void closeDatabase() {
        exam.exam.close();
    }

    @Test
    public void resultsScoreEachSectionAndTheSectionReviewShowsOnlyItsQuestions() {
        // Answers c, w, w, w, -, c over indexes 0 to 5, with indexes 2 and 4 marked.
        exam = new ReviewSessions(700, "cwww-c", 2, 4);
        // Part A holds index 0 (right) and 1 (wrong), giving 1 / 2 and 50%.
        exam.section("Part A", 0, 1);
        // Part B holds 2 and 3 (wrong), 4 (unanswered) and 5 (right), giving 1 / 4 and 25%.
        exam.section("Part B", 2, 3, 4, 5);
        Activity results = exam.results(true);
        ListView sections = results.findViewById(R.id.sections);
        assertEquals(Arrays.asList("Part A", "1 / 2", "50%", "Part B", "1 / 4", "25%"), Arrays.asList(
                rowText(sections, 0, R.id.sectionName), rowText(sections, 0, R.id.answers_value), rowText(sections, 0, R.id.score_value),
                rowText(sections, 1, R.id.sectionName), rowText(sections, 1, R.id.answers_value), rowText(sections, 1, R.id.score_value)));

        sections.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(results).getNextStartedActivityForResult();
        // The section review must be started for a result with request code 17.
        assertEquals(17, started.requestCode);
        ActivityController<SectionReviewActivity> controller = Robolectric.buildActivity(SectionReviewActivity.class, started.intent).setup();
        SectionReviewActivity review = controller.get();
        ListView list = review.findViewById(R.id.review);
        // Part B's four questions; incorrect 3 counts indexes 2 and 3 plus the unanswered 4,
        // incomplete 1 is index 4, and marked 2 are indexes 2 and 4.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(Arrays.asList("3", "1", "2"), Arrays.asList(text(review, R.id.txt_incorrect_count),
                text(review, R.id.txt_incomplete_count), text(review, R.id.txt_marked_count)));

        // A question is opened in a review session of the section's answers, gone once the review ends.
        list.performItemClick(null, 2, 2);
        // The opened session is taken as the last row findAll returns, so nothing else may add a
        // session between the click and this lookup.
        ExamSession2 opened = exam.newestSession();
        // Its answer states must list exactly Part B's question ids, indexes 2 to 5, in session
        // order.
        assertEquals(exam.questionIds.subList(2, 6), exam.questionIds(opened));
        review.finish();
        // findById returning null shows the temporary session row was deleted when the review
        // finished.
        assertNull(exam.exam.helper.getSessionDao().findById(opened.getId()));
        controller.pause();
    }
}
