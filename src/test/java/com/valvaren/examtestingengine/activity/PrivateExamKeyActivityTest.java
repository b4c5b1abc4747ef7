/*
 * Tests the private-exam-key screen against an ExamKeyServer started for each test. The server
 * knows one key, AB12CD, which maps to the sample exam file. Its endpoint reaches the app through
 * a system property that setUp sets and tearDown clears. type builds the screen and fills in a
 * key; submit also presses the go button and waits for one of the two outcomes before the
 * assertions run.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;
import com.valvaren.examtestingengine.app.SignedApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.ExamKeyServer;
import unnamed.ResultModels;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class PrivateExamKeyActivityTest {

    /**
     * The relative path resolves against the JVM's working directory, so the tests must run from
     * the module root; this file's name and length are what the known-key test expects back.
     */
    private final File exam = new File("src/main/assets/Sample Exam.ete");
    private ExamKeyServer server;

    @Before
    public void setUp() throws Exception {
        server = ExamKeyServer.start();
        server.addExam("AB12CD", exam);
        // The known-key test checks that the exam URL starts with this endpoint, so the property
        // must be set before any screen is built.
        System.setProperty(ResultModels.KEY_ENDPOINT_PROPERTY, server.getEndpoint());
        LinkImportScreens.clearLaunchGuards();
    }

    @After
    public void tearDown() {
        System.clearProperty(ResultModels.KEY_ENDPOINT_PROPERTY);
        server.stop();
    }

    private PrivateExamKeyActivity type(String key) {
        PrivateExamKeyActivity activity = Robolectric.buildActivity(PrivateExamKeyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivateExamKeyActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.privateExamKey)).setText(key);
        return activity;
    }

    private PrivateExamKeyActivity submit(String key) throws InterruptedException {
        PrivateExamKeyActivity activity = type(key);
        activity.findViewById(R.id.goToPrivateExam).performClick();
        // A known key finishes the screen and a refused one shows a toast. The reply depends on
        // the server, so the wait covers both outcomes rather than assuming either.
        LinkImportScreens.runUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void knownKeyOpensTheDownloadOfItsExam() throws Exception {
        // The key is typed in lower case while the server holds AB12CD, so a match shows the key
        // is upper-cased before lookup; the URL ending in AB12CD confirms this.
        PrivateExamKeyActivity activity = submit("ab12cd");

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadExamFileActivity.class.getName(), next.getComponent().getClassName());
        ResultModels.ResultItem item = ExamTestingEngineApplication.getInstance(activity).getCurrentItem();
        assertEquals(server.getEndpoint() + "/exams/AB12CD", item.getUrl());
        assertEquals("Sample Exam.ete", item.getName());
        assertEquals(exam.length(), item.getSize());
    }

    @Test
    public void unknownKeyIsRefused() throws Exception {
        PrivateExamKeyActivity activity = submit("ZZ99ZZ");

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.notification_invalidPrivateExamKey), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyLongerThanSixIsCutWithTheLengthMessage() {
        // Seven characters are typed and nothing is clicked. The field keeps the first six
        // upper-cased, the button stays enabled for that six-character key, and the length message
        // is toasted.
        PrivateExamKeyActivity activity = type("abcdefg");

        assertEquals("ABCDEF", ((EditText) activity.findViewById(R.id.privateExamKey)).getText().toString());
        assertTrue(activity.findViewById(R.id.goToPrivateExam).isEnabled());
        assertEquals(activity.getString(R.string.notification_invalidPrivateExamKey_length), ShadowToast.getTextOfLatestToast());
    }
}
