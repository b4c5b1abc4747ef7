/*
 * Checks each question type's correctness rule. judge loads a question from a Question2 row,
 * restores a stored answer string and reads isCorrect. Each test feeds one type's answer JSON with
 * right and wrong responses: choice maps, typed text with case and space options, hot-area flags,
 * a point in a rectangle, and select-and-place assignments.
 */
package com.valvaren.examtestingengine.view.question;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valvaren.examtestingengine.activity.QuestionScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ExamContentItem;
import unnamed.FillInTheBlankQuestion;
import unnamed.HotAreaQuestion;
import unnamed.MultipleChoiceQuestion;
import unnamed.PointAndShootQuestion3;
import unnamed.Question2;
import unnamed.SelectAndPlaceQuestion2;
import unnamed.SingleChoiceQuestion;

/**
 * How each question type, loaded as the question screen loads it, judges a stored answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionJudgingTest {

    /**
     * A 20 by 20 rectangle at (10,10), so x and y both run from 10 to 30; every area-based
     * question reuses it.
     */
    private static final String AREA = "{\"left\":10,\"top\":10,\"width\":20,\"height\":20}";

    /**
     * Swaps the IMAGE placeholder for the path QuestionScreens.storeImage returns, then loads with
     * a null first argument, restores the given answer and returns the verdict, load always before
     * restore.
     */
    private static boolean judge(ExamContentItem question, String answers, String given) {
        Question2 row = new Question2();
        row.setAnswers(answers.replace("IMAGE", QuestionScreens.storeImage("judged.png")));
        question.load(null, row);
        question.restoreAnswers(given);
        return question.isCorrect();
    }

    @Test
    public void aChoiceIsRightOnlyWithExactlyTheCorrectAnswersSelected() {
        // SINGLE's correct choice is key 1: selecting 1 is right, selecting 0 instead is wrong.
        assertTrue(judge(new SingleChoiceQuestion(), QuestionScreens.SINGLE, "{\"1\":true,\"0\":false}"));
        assertFalse(judge(new SingleChoiceQuestion(), QuestionScreens.SINGLE, "{\"1\":false,\"0\":true}"));
        // MULTIPLE expects 0 and 2 together: adding 1 or dropping 2 both fail.
        assertTrue(judge(new MultipleChoiceQuestion(), QuestionScreens.MULTIPLE, "{\"0\":true,\"1\":false,\"2\":true}"));
        assertFalse(judge(new MultipleChoiceQuestion(), QuestionScreens.MULTIPLE, "{\"0\":true,\"1\":true,\"2\":true}"));
        assertFalse(judge(new MultipleChoiceQuestion(), QuestionScreens.MULTIPLE, "{\"0\":true,\"1\":false,\"2\":false}"));
    }

    @Test
    public void aTypedAnswerMatchesAsTheQuestionTreatsCaseAndSpaces() {
        String lenient = "{\"answers\":[\"Rome\",\"New  York\"],\"isCaseSensitive\":false,\"shouldIgnoreMultipleSpaces\":true,\"shouldTrimUserResponse\":true}";
        // Traced: trimming gives "new   york", collapsing spaces gives "new york", which matches
        // "New  York" collapsed once case is ignored.
        assertTrue(judge(new FillInTheBlankQuestion(), lenient, " new   york "));
        assertFalse(judge(new FillInTheBlankQuestion(), lenient, "Paris"));
        String strict = "{\"answers\":[\"Rome\"],\"isCaseSensitive\":true,\"shouldIgnoreMultipleSpaces\":false,\"shouldTrimUserResponse\":false}";
        // With every option strict, "rome" fails on case and "Rome " on the trailing space; only
        // the exact text passes.
        assertFalse(judge(new FillInTheBlankQuestion(), strict, "rome"));
        assertFalse(judge(new FillInTheBlankQuestion(), strict, "Rome "));
        assertTrue(judge(new FillInTheBlankQuestion(), strict, "Rome"));
    }

    @Test
    public void aHotAreaAnswerIsRightWhenExactlyTheExpectedAreasAreMarked() {
        String areas = "{\"answerAreas\":[{\"area\":" + AREA + ",\"isCorrect\":true},{\"area\":" + AREA + ",\"isCorrect\":false}],\"taskImage\":\"IMAGE\"}";
        // [true,false] marks only the correct first area; marking the incorrect one as well, or
        // neither, fails.
        assertTrue(judge(new HotAreaQuestion(), areas, "[true,false]"));
        assertFalse(judge(new HotAreaQuestion(), areas, "[true,true]"));
        assertFalse(judge(new HotAreaQuestion(), areas, "[false,false]"));
    }

    @Test
    public void aPointIsRightInsideTheAnswerRectangle() {
        String rect = "{\"correctAnswerRect\":" + AREA + ",\"taskImage\":\"IMAGE\"}";
        // (29.5, 10) lies inside, so the top edge counts; (30, 20) fails only on x, so the right
        // edge at 10 + 20 = 30 is outside.
        assertTrue(judge(new PointAndShootQuestion3(), rect, "{\"x\":29.5,\"y\":10.0}"));
        assertFalse(judge(new PointAndShootQuestion3(), rect, "{\"x\":30.0,\"y\":20.0}"));
    }

    @Test
    public void selectAndPlaceIsRightWhenEveryTargetHoldsItsObject() {
        // Template with placeType and correctObjectIndex filled in; the three places are type 1
        // expecting -1, type 2 expecting object 1, and type 2 expecting -1.
        String place = "{\"area\":" + AREA + ",\"placeType\":%d,\"groupIndex\":0,\"correctObjectIndex\":%d,\"position\":0,\"ownedPlaceIndex\":0,\"image\":\"IMAGE\"}";
        String places = "{\"placesInfo\":[" + String.format(place, 1, -1) + "," + String.format(place, 2, 1) + ","
                + String.format(place, 2, -1) + "],\"dragDropType\":1,\"taskImage\":\"IMAGE\"}";
        // the third place is a target without an object of its own: whatever it holds is right
        assertTrue(judge(new SelectAndPlaceQuestion2(), places, "[-1,1,0]"));
        // Putting object 0 in the second place, which expects object 1, makes the answer wrong.
        assertFalse(judge(new SelectAndPlaceQuestion2(), places, "[-1,0,1]"));
    }
}
