/*
 * Robolectric tests of the trial limits and the upgrade, run on a MainScreens fixture.
 * importInTrial writes an exam file into the cache, runs the local import on it, and waits until
 * the import screen finishes. The tests then walk from MainActivity to ExamActivity and
 * ExamVariantsActivity, building each screen from the intent its predecessor started. nextFor
 * drains the main looper before reading a started-for-result intent.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.mode.ExamVariantsActivity;
import com.valvaren.examtestingengine.app.SignedApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AccountCredentials;
import unnamed.ConfirmDialog;
import unnamed.ExamLibrary;
import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.Purchase;
import unnamed.SessionProvider;
import unnamed.examfile.ExamBytes;
import unnamed.examfile.PlainExamFile;

/**
 * The trial and its upgrade as a guest meets them: an exam imported in the trial keeps its first
 * three exams of five questions, a mode offers the purchase first, and once the account is paid
 * the main screen offers the full versions and their re-import holds every question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class TrialUpgradeTest {

    /**
     * Holds the context and database helper the tests query; it is closed after each test.
     */
    private final MainScreens screens = new MainScreens(false);

    @After
    public void close() {
        screens.close();
    }

    /** A file of four exams of six questions, opened from another app as SplashActivity hands it on. */
    private ExamRecord importInTrial() throws Exception {
        // Section 1 holds four exams, A to D, each with six yes/no choice questions: 24 in all.
        // The trial cuts them to three exams of five, 15 questions.
        PlainExamFile file = new PlainExamFile().section(1, "One");
        for (char exam = 'A'; exam <= 'D'; exam++) {
            file.variant("Exam " + exam).item(null);
            for (int i = 1; i <= 6; i++) {
                file.question(0, 1, new ExamBytes().choice("Question " + exam + i, "A", "", "Yes", "No"));
            }
        }
        File exam = new File(screens.context.getCacheDir(), "Big Exam.ete");
        // The file is written under the cache as Big Exam.ete, the name the full version keeps
        // after re-import.
        Files.write(exam.toPath(), file.build("Big Exam", 0, 2, 1));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts a local import of this one file, then builds the import screen from the started
        // intent.
        DownloadExamFileActivity.startLocalImport(host, null, new ArrayList<>(Collections.singleton(exam)), true, true, false, true);
        DownloadExamFileActivityLocal importing = Robolectric.buildActivity(DownloadExamFileActivityLocal.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The import finishes asynchronously, so the test waits for the import screen to finish
        // before reading the first stored exam.
        LinkImportScreens.runUntil(importing::isFinishing);
        return screens.helper.getExamDao().findAll().get(0);
    }

    private static ShadowActivity.IntentForResult nextFor(Activity activity) {
        // Idles the main looper first so starts posted to it have happened before the next
        // for-result intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void trialImportKeepsThreeExamsOfFiveQuestionsAndAModeOffersThePurchaseFirst() throws Exception {
        ExamRecord exam = importInTrial();
        ExamLibrary library = screens.helper.getExamLibraryDao().findById(exam.getExamLibraryItemId());
        assertFalse(exam.isFullVersion());
        // The library still counts all 24 questions, but only 15 (three exams of five) are stored
        // for the course.
        assertEquals(24, library.getRealQuestionCount());
        assertEquals(15, screens.helper.getQuestionDao().countByCourse(library, true));

        MainActivity main = screens.open(0);
        ((ListView) MainScreens.library(main).getView().findViewById(R.id.list)).performItemClick(null, 0, 0);
        ExamActivity modes = Robolectric.buildActivity(ExamActivity.class, nextFor(main).intent).setup().get();
        ((ListView) modes.findViewById(R.id.modes)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult offer = nextFor(modes);
        assertEquals(SelectPurchaseActivity.class.getName(), offer.intent.getComponent().getClassName());

        // Leaving the purchase screen unpaid opens the mode with the trial's questions.
        shadowOf(modes).receiveResult(offer.intent, Activity.RESULT_CANCELED, null);
        // Advances the clock 600 ms so the start that follows the cancelled result has happened
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ExamVariantsActivity variants = Robolectric.buildActivity(ExamVariantsActivity.class, nextFor(modes).intent).setup().get();
        ListView list = variants.findViewById(R.id.examVariants);
        // Three of the four imported exams remain, and a session on the first holds five
        // questions.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ExamSession2 session = screens.helper.getSessionDao().findAll().get(0);
        assertEquals(5, screens.helper.getSessionQuestionDao().getAllIdsAndTypes(session).left().size());
    }

    @Test
    public void paidAccountIsOfferedTheFullVersionsAndTheirReimportHoldsAllQuestions() throws Exception {
        ExamRecord trial = importInTrial();
        MainActivity main = screens.open(0);
        // The test's own purchase: the guest's screen counts as subscribed and offers to log in.
        main.handlePurchase(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(
                "{\"productId\":\"vumingo6m\",\"purchaseState\":0,\"purchaseToken\":\"t\"}", Purchase.class));
        shadowOf(Looper.getMainLooper()).idle();
        // With the purchase applied, the info block's action leads to the login, started for
        // result with request code 8.
        MainScreens.library(main).getView().findViewById(R.id.infoBlock).findViewById(R.id.action).performClick();
        ShadowActivity.IntentForResult login = nextFor(main);
        assertEquals(8, login.requestCode);

        // The login of an account the server confirms as paid (the account-server stand-in never does).
        AccountCredentials account = SessionProvider.getCredentials(main);
        // Credentials are marked authenticated and paid until one day ahead (86,400,000 ms) before
        // the login result is delivered.
        account.setAuthenticated(true);
        account.setSubscriptionActive(true);
        account.setSubscriptionEndDateTime(System.currentTimeMillis() + 86_400_000L);
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment added last is taken as the offer dialog, with dialog_id 11. Its positive
        // button starts the re-import of the full version.
        ConfirmDialog offer = (ConfirmDialog) main.getSupportFragmentManager().getFragments().get(
                main.getSupportFragmentManager().getFragments().size() - 1);
        assertEquals(11, offer.getArguments().getInt("dialog_id"));
        ((AlertDialog) offer.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The re-import runs asynchronously; the test waits until two exams are listed, the trial
        // one and the full one.
        LinkImportScreens.runUntil(() -> screens.helper.getExamDao().findByCategory(null).size() == 2);

        List<ExamRecord> exams = screens.helper.getExamDao().findByCategory(null);
        // Whichever exam is not the trial one is the full version, so the list order does not
        // matter.
        ExamRecord full = exams.get(0).getId().equals(trial.getId()) ? exams.get(1) : exams.get(0);
        assertTrue(full.isFullVersion());
        assertEquals("Big Exam", full.getName());
        ExamLibrary library = screens.helper.getExamLibraryDao().findById(full.getExamLibraryItemId());
        // The full version's library stores all 24 questions of the four six-question exams.
        assertEquals(24, screens.helper.getQuestionDao().countByCourse(library, true));
    }
}
