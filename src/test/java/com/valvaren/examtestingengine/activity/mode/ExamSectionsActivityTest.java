/*
 * Robolectric test of the section picker. It uses an ExamScreens helper that holds a database with
 * an exam, a host activity, and questions addressed by index; the helper is closed after each
 * test. The test stores three sections, starts the screen from the host, and checks that the start
 * button is disabled until a section is checked. Starting the exam must open QuestionActivity and
 * store one suspended session. That session must hold the checked sections' questions in order and
 * be named after those sections.
 */
package com.valvaren.examtestingengine.activity.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.ExamScreens;
import com.valvaren.examtestingengine.activity.QuestionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ExamItem;
import unnamed.ExamSession2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamSectionsActivityTest {

    private final ExamScreens db = new ExamScreens(7, 7, null);

    @After
    public void close() {
        db.close();
    }

    @Test
    public void checkedSectionsBecomeOneSessionOfTheirQuestions() {
        // The numbers after each title are question indexes in the helper; Storage, for example,
        // takes 2, 3 and 4.
        db.addEntry(ExamItem.EntryKind.SECTION, "Networks", 0, 1);
        db.addEntry(ExamItem.EntryKind.SECTION, "Storage", 2, 3, 4);
        db.addEntry(ExamItem.EntryKind.SECTION, "Security", 5, 6);
        ExamSectionsActivity.start(db.host, db.exam, false, true, false);
        ExamSectionsActivity screen = db.openNext(db.host, ExamSectionsActivity.class);

        ListView sections = screen.findViewById(R.id.examSections);
        assertFalse(screen.findViewById(R.id.startExam).isEnabled());
        // Clicking rows 0 and 2 checks Networks and Security and leaves Storage out.
        sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, 0);
        sections.performItemClick(sections.getAdapter().getView(2, null, sections), 2, 2);
        assertTrue(screen.findViewById(R.id.startExam).isEnabled());
        screen.findViewById(R.id.startExam).performClick();

        Intent questions = ExamScreens.nextStarted(screen);
        assertEquals(QuestionActivity.class.getName(), questions.getComponent().getClassName());
        ExamSession2 session = db.suspendedSessions().get(0);
        // Networks gives 0 and 1 and Security gives 5 and 6, in list order. The session name joins
        // the two titles with a comma and a space.
        assertEquals(db.questions(0, 1, 5, 6), db.questionsOf(session));
        assertEquals("Networks, Security", session.getExamType());
    }
}
