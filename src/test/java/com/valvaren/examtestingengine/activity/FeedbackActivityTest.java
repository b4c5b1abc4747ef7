/*
 * Opens FeedbackActivity with an exam name extra. It checks that the name is shown and that a Send
 * of blank text starts nothing. A real message then starts a chooser that wraps a mail intent with
 * one fixed recipient. The mail body holds the message first and the exam name after it.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valvaren.examtestingengine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackOnAQuestionIsMailedWithTheExamName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("name_of_exam", "Sample Exam");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals("Sample Exam", ((TextView) activity.findViewById(R.id.exam_name)).getText().toString());

        // A Send of spaces only sends nothing, and does not block the next Send.
        ((EditText) activity.findViewById(R.id.feedback)).setText("  ");
        activity.findViewById(R.id.btn_send).performClick();
        // Nothing was started for the blank text.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.feedback)).setText("Answer B is right too");
        activity.findViewById(R.id.btn_send).performClick();

        // The started intent is a chooser, and the mail intent sits inside it as EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@feedback.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The typed text opens the body and is followed by a line break.
        assertTrue(text.startsWith("Answer B is right too\n"));
        // The exam name comes later, on its own line.
        assertTrue(text.contains("\nExam Name: Sample Exam"));
    }
}
