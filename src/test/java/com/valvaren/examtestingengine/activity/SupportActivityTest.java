/*
 * Robolectric test of SupportActivity. Send stays disabled while the feedback field is empty, and
 * spaces alone send nothing. Non-blank text opens a chooser around an ACTION_SEND mail to one
 * support address, with the message at the start of the body, and the screen then finishes.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.valvaren.examtestingengine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportActivityTest {

    @Test
    public void sendingAMessageOffersAMailToSupportWithTheMessage() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        Button send = activity.findViewById(R.id.btn_send);
        // Send starts disabled with an empty field.
        assertFalse(send.isEnabled());
        // spaces alone send nothing and leave Send working
        ((EditText) activity.findViewById(R.id.feedback)).setText("   ");
        send.performClick();
        ((EditText) activity.findViewById(R.id.feedback)).setText("The timer stops");
        assertTrue(send.isEnabled());
        send.performClick();

        // no Gmail here: the user picks a mail app
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The mail is wrapped in a chooser, and the inner intent is read back from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The body begins with the message and a newline; the rest is not checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("The timer stops\n"));
        assertTrue(activity.isFinishing());
    }
}
