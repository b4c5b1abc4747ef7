/*
 * Tests drag-and-drop questions, whose answers are made on DragAndDropQuestionActivity. The answer
 * helper stores an image, puts its reference into the question JSON, starts QuestionActivity for a
 * one-question session and clicks the type's button. It then builds the drag-and-drop screen from
 * the intent that was started and applies there to get a result intent. The given Change edits the
 * state read from that result, the result is handed back to the question screen, and the stored
 * answer is returned for each test to check its form and whether it is judged correct.
 */
package com.valvaren.examtestingengine.activity;

import static com.valvaren.examtestingengine.activity.QuestionScreens.idle;
import static com.valvaren.examtestingengine.activity.QuestionScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PointF;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.exam.question.state.HotAreaQuestionInnerState;
import com.valvaren.examtestingengine.exam.question.state.SelectAndPlaceQuestionInnerState;
import com.valvaren.examtestingengine.intent.DragAndDropQuestionChangedIntent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.welritix.utilsdk.exam.question.state.DragAndDropQuestionInnerState;
import com.welritix.utilsdk.exam.question.state.PointAndShootQuestionInnerState;

import unnamed.AnswerState;
import unnamed.ExamSession2;
import unnamed.QuestionType;

/**
 * Drag-and-drop questions are answered on their own screen: the page opens it, the answer comes
 * back in a DragAndDropQuestionChangedIntent and the page stores it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionDragAndDropTest {

    /**
     * The rectangle spans x 10 to 30 and y 10 to 30; every area in the tests uses it.
     */
    private static final String AREA = "{\"left\":10,\"top\":10,\"width\":20,\"height\":20}";
    private final QuestionScreens screens = new QuestionScreens();

    @After
    public void close() {
        screens.close();
    }

    /**
     * Opens the drag-and-drop screen from the question's button, applies what the user did there
     * (change) and hands the result back to the question screen; returns the stored answer.
     */
    private AnswerState answer(QuestionType type, String answers, int button, Change change) {
        // The returned reference replaces each IMAGE placeholder in the question JSON.
        String image = QuestionScreens.storeImage("task.png");
        ExamSession2 session = screens.add(type, answers.replace("IMAGE", image)).session(false, 0);
        QuestionActivity activity = screens.start(session).get();

        view(activity).findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DragAndDropQuestionActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<DragAndDropQuestionActivity> dragAndDrop = Robolectric.buildActivity(DragAndDropQuestionActivity.class, request.intent).setup();
        // Applying without any change still gives RESULT_OK and a result intent. The screen is
        // torn down before the result goes back.
        shadowOf(dragAndDrop.get()).clickMenuItem(R.id.applyAnswer);
        Intent result = shadowOf(dragAndDrop.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(dragAndDrop.get()).getResultCode());
        dragAndDrop.pause().stop().destroy();

        // The change is made after the drag-and-drop screen has closed and before the question
        // screen receives the result.
        change.apply(DragAndDropQuestionChangedIntent.getDragAndDropQuestionInnerState(result));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
        // Each session holds this single question, so its answer is at index 0.
        return screens.answers(session).get(0);
    }

    private interface Change {
        void apply(DragAndDropQuestionInnerState state);
    }

    @Test
    public void hotAreaAnswerIsTheMarkedAreas() {
        // There are two areas and only the first is correct; marking just the first gives
        // [true,false], which is judged correct.
        AnswerState answer = answer(QuestionType.HOT_AREA,
                "{\"answerAreas\":[{\"area\":" + AREA + ",\"isCorrect\":true},{\"area\":" + AREA + ",\"isCorrect\":false}],\"taskImage\":\"IMAGE\"}",
                R.id.hotArea, state -> ((HotAreaQuestionInnerState) state).getAnswerAreas().get(0).setMarked(true));

        assertEquals("[true,false]", answer.getAnswersReal());
        assertTrue(answer.isCorrect());
    }

    @Test
    public void pointAndShootAnswerIsThePointAimedAt() {
        AnswerState answer = answer(QuestionType.POINT_AND_SHOOT,
                "{\"correctAnswerRect\":" + AREA + ",\"taskImage\":\"IMAGE\"}",
                R.id.pointAndShoot, state -> ((PointAndShootQuestionInnerState) state).setPoint(new PointF(5, 12)));

        // The point (5, 12) has x = 5, left of the area's left edge at 10, so the aimed point
        // misses and the answer is wrong.
        assertEquals("{\"x\":5.0,\"y\":12.0}", answer.getAnswersReal());
        assertFalse(answer.isCorrect());
    }

    @Test
    public void selectAndPlaceAnswerIsWhatEachPlaceHolds() {
        // The four %d slots are placeType, correctObjectIndex, position and ownedPlaceIndex, in
        // that order.
        String place = "{\"area\":" + AREA + ",\"placeType\":%d,\"groupIndex\":0,\"correctObjectIndex\":%d,\"position\":%d,\"ownedPlaceIndex\":%d,\"image\":\"IMAGE\"}";
        AnswerState answer = answer(QuestionType.SELECT_AND_PLACE,
                "{\"placesInfo\":[" + String.format(place, 1, -1, 0, 0) + "," + String.format(place, 2, 0, -1, -1)
                        + "],\"dragDropType\":0,\"taskImage\":\"IMAGE\"}",
                R.id.selectAndPlace, state -> ((SelectAndPlaceQuestionInnerState) state).getPlacesInfo().get(1).setCurrentIndex(0));

        // The second place expects object 0. Setting its current index to 0 gives 0 for that
        // place, so the stored answer [0,0] is judged correct.
        assertEquals("[0,0]", answer.getAnswersReal());
        assertTrue(answer.isCorrect());
    }
}
