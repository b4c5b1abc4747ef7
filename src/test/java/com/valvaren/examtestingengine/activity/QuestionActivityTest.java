/*
 * Tests QuestionActivity through QuestionScreens. QuestionScreens adds questions, builds a session
 * from a learning flag and a time limit in milliseconds, starts the screen, and reads back stored
 * answers and the reloaded session. Most tests use choiceAndBlankSession, which gives three pages
 * in order: single choice, multiple choice and fill in the blank. The tests cover paging, how
 * answers are stored and judged, marks, learning-mode explanations, resuming where the user left
 * off, the review filter, timed exams that are paused, time out or are cancelled, confirmed
 * finishing and text size.
 */
package com.valvaren.examtestingengine.activity;

import static com.valvaren.examtestingengine.activity.QuestionScreens.find;
import static com.valvaren.examtestingengine.activity.QuestionScreens.idle;
import static com.valvaren.examtestingengine.activity.QuestionScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.review.ExamReviewActivity;
import com.valvaren.examtestingengine.intent.ChangeCurrentQuestionIndexIntent;
import com.welritix.utilsdk.view.htmlview.HtmlView;
import com.valvaren.examtestingengine.view.question.component.ChoiceQuestionAnswerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import unnamed.AnswerState;
import unnamed.ExamSession2;
import unnamed.FeatureKey;
import unnamed.PreferenceHelper;
import unnamed.QuestionType;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionActivityTest {

    /**
     * A new QuestionScreens is made for each test instance and closed after each test.
     */
    private final QuestionScreens screens = new QuestionScreens();

    @After
    public void close() {
        screens.close();
    }

    /**
     * A time limit of 0 means no clock; the timed tests pass 60000 and 5000 milliseconds.
     */
    private ExamSession2 choiceAndBlankSession(boolean learning, int timeLimit) {
        screens.add(QuestionType.SINGLE_CHOICE, QuestionScreens.SINGLE)
                .add(QuestionType.MULTIPLE_CHOICE, QuestionScreens.MULTIPLE)
                .add(QuestionType.FILL_IN_THE_BLANK, QuestionScreens.BLANK);
        return screens.session(learning, timeLimit);
    }

    /**
     * The idle runs the work posted by the click before the test checks its effects.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void startShowsOnePagePerQuestionOfTheSession() {
        QuestionActivity activity = screens.start(choiceAndBlankSession(false, 0)).get();

        assertEquals(3, activity.views.questionPager.getAdapter().getCount());
        assertEquals("Question 1 of 3", activity.views.topDescription.getText().toString());
        // The first page's single-choice question shows two options, matching the two keys of its
        // stored answer checked in the next test.
        assertEquals(2, find(view(activity), ChoiceQuestionAnswerView.class).size());
        // no time limit: no clock, and the answer can't be shown outside learning mode
        assertEquals(View.GONE, activity.views.timerContainer.getVisibility());
        assertEquals(View.GONE, activity.views.showAnswerToggle.getVisibility());
        // the bottom bar leaves Next and Finish their full width
        assertTrue(activity.views.nextButton.getWidth() >= activity.views.nextButton.getMinWidth());
        assertTrue(activity.views.finishButton.getWidth() >= activity.views.finishButton.getMinWidth());
    }

    @Test
    public void choiceAnswersAreStoredWithWhetherTheyAreRight() {
        ExamSession2 session = choiceAndBlankSession(false, 0);
        QuestionActivity activity = screens.start(session).get();

        // This selects option 1 on page 0, moves on and idles so the pager settles, then selects
        // option 0 of the multiple-choice question on page 1.
        find(view(activity), ChoiceQuestionAnswerView.class).get(1).performClick();
        activity.views.nextButton.performClick();
        idle();
        find(view(activity), ChoiceQuestionAnswerView.class).get(0).performClick();

        List<AnswerState> answers = screens.answers(session);
        // Answers are stored as JSON mapping each option index to whether it is selected; the
        // single-choice answer is right with option 1.
        assertEquals("{\"0\":false,\"1\":true}", answers.get(0).getAnswersReal());
        assertTrue(answers.get(0).isCorrect());
        // one of the two right answers of the multiple choice question is not enough
        assertEquals("{\"0\":true,\"1\":false,\"2\":false}", answers.get(1).getAnswersReal());
        assertFalse(answers.get(1).isCorrect());
    }

    @Test
    public void typedAnswerIsStoredAndJudged() {
        ExamSession2 session = choiceAndBlankSession(false, 0);
        QuestionActivity activity = screens.start(session).get();
        activity.views.questionPager.setCurrentItem(2);
        idle();

        // The text is stored with its spaces intact yet judged correct, so judging tolerates
        // surrounding spaces.
        find(view(activity), EditText.class).get(0).setText("  paris ");

        AnswerState answer = screens.answers(session).get(2);
        assertEquals("  paris ", answer.getAnswersReal());
        assertTrue(answer.isCorrect());
    }

    @Test
    public void markingAQuestionStoresTheMarkAndShowsItWhenTheQuestionComesBack() {
        ExamSession2 session = choiceAndBlankSession(false, 0);
        QuestionActivity activity = screens.start(session).get();

        // The mark is stored at once, without any page change.
        activity.views.markToggle.performClick();
        assertTrue(screens.answers(session).get(0).isMarked());

        activity.views.nextButton.performClick();
        idle();
        // The toggle shows the stored mark of the page in view: clear on page 1 and checked again
        // on page 0.
        assertFalse(activity.views.markToggle.isChecked());
        activity.views.previousButton.performClick();
        idle();
        assertTrue(activity.views.markToggle.isChecked());
    }

    @Test
    public void inLearningModeTheAnswerAndExplanationAreShownAndHidden() {
        ExamSession2 session = choiceAndBlankSession(true, 0);
        QuestionActivity activity = screens.start(session).get();
        View explanation = view(activity).findViewById(R.id.explanationContainer);
        assertEquals(View.GONE, explanation.getVisibility());

        activity.views.showAnswerToggle.performClick();
        assertEquals(View.VISIBLE, explanation.getVisibility());
        // B is the second option, index 1, which is the right single-choice answer in the earlier
        // test.
        assertTrue(((HtmlView) view(activity).findViewById(R.id.explanationAnswers)).getHtml().contains("Correct answer: B"));
        assertTrue(screens.answers(session).get(0).isExplanationVisible());
        // a question whose answer is shown can't be answered any more
        assertFalse(find(view(activity), ChoiceQuestionAnswerView.class).get(0).isEnabled());

        activity.views.showAnswerToggle.performClick();
        assertEquals(View.GONE, explanation.getVisibility());
        assertFalse(screens.answers(session).get(0).isExplanationVisible());
    }

    @Test
    public void theQuestionReachedIsStoredAndALaterStartGoesOnFromIt() {
        ExamSession2 session = choiceAndBlankSession(false, 0);
        ActivityController<QuestionActivity> controller = screens.start(session);
        QuestionActivity activity = controller.get();

        // Next twice and previous once leave the pager on index 1, so 1 is stored and the title
        // counts from one.
        activity.views.nextButton.performClick();
        activity.views.nextButton.performClick();
        activity.views.previousButton.performClick();
        idle();
        assertEquals(1, screens.reload(session).getCurrentQuestion());
        assertEquals("Question 2 of 3", activity.views.topDescription.getText().toString());
        // Without a time limit, the back arrow finishes the screen; in a timed exam it opens the
        // pause overlay instead.
        activity.views.backArrow.performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // A new screen started from the reloaded session opens on the stored index 1.
        QuestionActivity resumed = screens.start(screens.reload(session)).get();
        assertEquals(1, resumed.views.questionPager.getCurrentItem());
    }

    @Test
    public void aQuestionChosenInTheReviewIsShownAmongTheQuestionsOfItsFilter() {
        ExamSession2 session = choiceAndBlankSession(false, 0);
        QuestionActivity activity = screens.start(session).get();
        // Question 3 (index 2) is marked, and the review then returns index 0 within the MARKED
        // filter. That filter holds only the marked question, so index 0 is question 3 and the
        // title reads 1 of 1.
        activity.views.questionPager.setCurrentItem(2);
        idle();
        activity.views.markToggle.performClick();

        activity.views.reviewButton.performClick();
        ShadowActivity.IntentForResult review = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExamReviewActivity.class.getName(), review.intent.getComponent().getClassName());
        // the review shows and is left (its launch guard clears on pause) with a question chosen
        Robolectric.buildActivity(ExamReviewActivity.class, review.intent).setup().pause();
        shadowOf(activity).receiveResult(review.intent, Activity.RESULT_OK,
                new ChangeCurrentQuestionIndexIntent(0, QuestionActivity.QuestionMode.MARKED.ordinal()));
        idle();

        assertEquals(QuestionActivity.QuestionMode.MARKED, activity.mode);
        assertEquals("Question 1 of 1", activity.views.topDescription.getText().toString());
        assertEquals("question 3", ((HtmlView) view(activity).findViewById(R.id.questionContent)).getHtml());
    }

    @Test
    public void pausingATimedExamHidesTheQuestionAndStopsTheClockUntilResumed() {
        ExamSession2 session = choiceAndBlankSession(false, 60000);
        QuestionActivity activity = screens.start(session).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        activity.views.backArrow.performClick();
        assertEquals(View.VISIBLE, activity.views.pauseOverlay.getVisibility());
        assertEquals(View.INVISIBLE, activity.views.questionPager.getVisibility());
        // the clock counts a second per tick, the first one as it starts
        assertEquals(11000, screens.reload(session).getTimeNow());
        String shown = activity.views.timerText.getText().toString();
        // Ten more idle seconds change neither the timer text nor elapsedTime, which shows the
        // clock is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(shown, activity.views.timerText.getText().toString());
        assertEquals(11000, activity.elapsedTime);

        // The overlay button resumes the exam: the question shows again and the screen keeps
        // running.
        activity.views.pauseOverlayButton.performClick();
        assertEquals(View.GONE, activity.views.pauseOverlay.getVisibility());
        assertEquals(View.VISIBLE, activity.views.questionPager.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void whenTheTimeIsUpTheExamEndsAndItsResultsOpen() {
        ExamSession2 session = choiceAndBlankSession(false, 5000);
        QuestionActivity activity = screens.start(session).get();

        // Six seconds pass the 5000 ms limit, so the session is completed and the results screen
        // is started without any click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertTrue(screens.reload(session).isCompleted());
        assertEquals(ExamResultsActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishingAsksFirstThenCompletesTheSessionAndOpensItsResults() {
        ExamSession2 session = choiceAndBlankSession(false, 0);
        QuestionActivity activity = screens.start(session).get();
        find(view(activity), ChoiceQuestionAnswerView.class).get(1).performClick();

        // The first click only asks for confirmation, so the session is still open until confirm.
        activity.views.finishButton.performClick();
        assertFalse(screens.reload(session).isCompleted());
        confirm();

        assertTrue(screens.reload(session).isCompleted());
        // Option 1, chosen before finishing, is stored as right.
        assertTrue(screens.answers(session).get(0).isCorrect());
        assertEquals(ExamResultsActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingATimedExamLeavesItSuspendedWithItsTime() {
        ExamSession2 session = choiceAndBlankSession(false, 60000);
        QuestionActivity activity = screens.start(session).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // In a timed exam the back arrow opens the pause overlay, from which cancel is offered;
        // confirming it finishes the screen.
        activity.views.backArrow.performClick();

        activity.views.pauseCancelButton.performClick();
        confirm();

        assertTrue(activity.isFinishing());
        assertFalse(screens.reload(session).isCompleted());
        // The suspended session keeps the elapsed time, at least the 3000 ms idled above.
        assertEquals(activity.elapsedTime, screens.reload(session).getTimeNow());
        assertTrue(activity.elapsedTime >= 3000);
    }

    @Test
    public void aNewTextSizeIsStoredAndTheQuestionsAreShownInIt() {
        QuestionActivity activity = screens.start(choiceAndBlankSession(false, 0)).get();
        float before = ((TextView) view(activity).findViewById(R.id.content)).getTextSize();

        activity.views.textSizeButton.performClick();
        // The text-size dialog is a framework AlertDialog, unlike the support AlertDialog that
        // confirm casts to.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        int size = PreferenceHelper.getIntPreference(activity, FeatureKey.FONT_SIZE);
        // The stored size is the minimum from resources plus the seek bar's progress of 100.
        assertEquals(activity.getResources().getInteger(R.integer.preference_appearance_fontSize_minValue) + 100, size);
        assertTrue(((TextView) view(activity).findViewById(R.id.content)).getTextSize() > before);
    }
}
