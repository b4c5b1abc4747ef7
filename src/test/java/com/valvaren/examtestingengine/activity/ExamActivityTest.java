/*
 * Tests ExamActivity as a trial user sees it, using an ExamScreens fixture of five questions, all
 * open to trial users, with a passing score of 700. Each test may add range sessions, then opens
 * the screen on one tab through ExamActivity.start and the fixture's openNext. It clicks rows or
 * confirms dialogs and reads the next started intent. The @After close takes down every screen the
 * fixture opened and releases the database helper. The tests cover tab titles and the mode list,
 * the purchase offer before a mode opens, continuing and deleting suspended sessions, and how
 * history rows are scored and opened.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.mode.QuestionsRangeActivity;
import com.valvaren.examtestingengine.activity.review.CompletedSessionResultsReviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ExamLibrary;
import unnamed.ExamModeAdapter;
import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.SessionsFragment;

/**
 * The exam screen as a trial user meets it, on an exam stored in the database: its three tabs,
 * the modes (behind the purchase offer), the suspended sessions and the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh exam and host activity:
     * five questions, five open to trial users, no description.
     */
    private final ExamScreens db = new ExamScreens(5, 5, null);

    @After
    public void close() {
        db.close();
    }

    /**
     * start asks the host to launch the screen, and openNext checks that the started intent names
     * ExamActivity before building the screen from it, so the tab arrives just as the app passes
     * it.
     */
    private ExamActivity open(ExamActivity.Mode tab) {
        ExamActivity.start(db.host, db.exam, tab);
        return db.openNext(db.host, ExamActivity.class);
    }

    /**
     * The row view comes from the adapter rather than the ListView's children, so clicking works
     * before the list has laid out; the position doubles as the id.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void answerYes() {
        // The first idle makes sure the dialog posted by the click exists. The second lets the
        // positive button's work, such as a start or a delete, run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog)
 ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnTheAskedTabWithModesSessionsAndHistory() {
        ExamActivity screen = open(ExamActivity.Mode.HISTORY);

        ViewPager pager = screen.findViewById(R.id.pager);
        // HISTORY is the third page, index 2.
        assertEquals(2, pager.getCurrentItem());
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i));
        }
        assertEquals(Arrays.asList("Modes", "Paused sessions", "History"), titles);
        // Idling after switching lets the pager build the Modes page before its list is looked up.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView modes = screen.findViewById(R.id.modes);
        List<String> modeTitles = new ArrayList<>();
        for (int i = 0; i < modes.getAdapter().getCount(); i++) {
            modeTitles.add(((ExamModeAdapter.AsyncAction) modes.getAdapter().getItem(i)).getTitle());
        }
        assertEquals(Arrays.asList("Exam", "Section", "Range of questions", "Random questions", "Incorrectly answered"), modeTitles);
    }

    @Test
    public void trialUserIsOfferedThePurchaseBeforeTheChosenModeOpens() {
        ExamActivity screen = open(ExamActivity.Mode.MODES);

        // Position 2 is "Range of questions" in the title list checked above.
        click(screen.findViewById(R.id.modes), 2);
        Intent offer = ExamScreens.nextStarted(screen);
        assertEquals(SelectPurchaseActivity.class.getName(), offer.getComponent().getClassName());
        // Cancelling the offer is enough; the chosen mode still opens afterwards.
        shadowOf(screen).receiveResult(offer, Activity.RESULT_CANCELED, null);
        // idleFor moves the looper clock forward, which idle() does not, so tasks posted with a
        // delay of up to 600 ms run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(QuestionsRangeActivity.class.getName(), ExamScreens.nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void suspendedSessionIsListedAndContinued() {
        // One completed and one suspended session; only the suspended one appears on this tab.
        db.addSession(1, 5, true);
        ExamSession2 suspended = db.addSession(2, 4, false);
        ExamActivity screen = open(ExamActivity.Mode.SESSIONS);

        ListView sessions = screen.findViewById(R.id.sessions);
        assertEquals(1, sessions.getAdapter().getCount());
        click(sessions, 0);
        answerYes();

        Intent questions = ExamScreens.nextStarted(screen);
        assertEquals(QuestionActivity.class.getName(), questions.getComponent().getClassName());
        // The default of -1 makes a missing session_id extra fail the comparison.
        assertEquals(suspended.getId().longValue(), questions.getLongExtra("session_id", -1));
    }

    @Test
    public void suspendedSessionIsDeletedAfterConfirmation() {
        db.addSession(1, 5, false);
        ExamActivity screen = open(ExamActivity.Mode.SESSIONS);
        ListView sessions = screen.findViewById(R.id.sessions);
        // The fragment is fetched to call its action-mode callback directly, as the delete menu
        // item would.
        SessionsFragment page = (SessionsFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof SessionsFragment).findFirst().get();

        // A long click on row 0 selects it; the delete action then asks for confirmation.
        sessions.getOnItemLongClickListener().onItemLongClick(sessions, null, 0, 0);
        page.onActionItemClicked(null, new RoboMenuItem(R.id.delete));
        answerYes();

        // The session is gone both from the list and from the database.
        assertEquals(0, sessions.getAdapter().getCount());
        assertEquals(0, db.suspendedSessions().size());
    }

    @Test
    public void historyListsTheCompletedSessionWithItsResult() {
        // A suspended session and a completed one; history lists only the completed session.
        db.addSession(2, 4, false);
        db.addSession(1, 5, true);
        ExamActivity screen = open(ExamActivity.Mode.HISTORY);

        ListView history = screen.findViewById(R.id.history);
        assertEquals(1, history.getAdapter().getCount());
        TextView status = history.getAdapter().getView(0, null, history).findViewById(R.id.status);
        // Passing score 700 shows as 70%, and a session with no answers scores 0, so the row ends
        // "0/70%: Failed".
        assertTrue(status.getText().toString(), status.getText().toString().endsWith("0/70%: Failed"));
    }

    @Test
    public void historyRowOpensTheReviewOfThatCompletedSession() {
        ExamSession2 completed = db.addSession(1, 5, true);
        ExamActivity screen = open(ExamActivity.Mode.HISTORY);

        click(screen.findViewById(R.id.history), 0);

        Intent review = ExamScreens.nextStarted(screen);
        assertEquals(CompletedSessionResultsReviewActivity.class.getName(), review.getComponent().getClassName());
        // The review gets the id of the completed session it was opened from.
        assertEquals(completed.getId().longValue(), review.getLongExtra("session_id", -1));
    }

    @Test
    public void aHistoryRowIsJudgedByThePassingScoreOfItsOwnExam() {
        // An import cancelled while it ran leaves a library without an exam record, so a later
        // exam's record id no longer matches its library id.
        ExamLibrary cancelled = new ExamLibrary();
        // The fixture's library and record are stored first, so this library takes the next
        // library id, the same id the later record gets. A lookup by record id would find 1000
        // here, and the expected 70% shows the row uses its own library's 700.
        cancelled.setPassingScore(1000);
        db.helper.getExamLibraryDao().add(cancelled);
        ExamRecord later = new ExamRecord();
        later.setExamLibrary(db.library);
        later.setName("My exam");
        db.helper.getExamDao().add(later);
        // A session over questions 1 to 5 of the later record, marked completed so that it appears
        // in history.
        ExamSession2 session = db.helper.getSessionDao().createRangeSession(db.context, db.helper, later, false, true, 1, 5, "", 0);
        session.setCompleted(true);
        db.helper.getSessionDao().update(session);

        ExamActivity.start(db.host, later, ExamActivity.Mode.HISTORY);
        ListView history = db.openNext(db.host, ExamActivity.class).findViewById(R.id.history);
        View row = history.getAdapter().getView(0, null, history);
        // The status text starts with a space before the score.
        assertEquals(" 0/70%: Failed", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }
}
