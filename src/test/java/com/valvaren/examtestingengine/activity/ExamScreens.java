package com.valvaren.examtestingengine.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import unnamed.EntryLink;
import unnamed.ExamItem;
import unnamed.ExamLibrary;
import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.Question2;
import unnamed.QuestionType;

/**
 * An exam put in the app's own database for the exam-screen tests: a library of questions, the
 * exam record that lists it, and structure entries (variants, sections) over its questions.
 */
public final class ExamScreens {

    /** A self-signed certificate: the database password is derived from its public key. */
    private static final String CERTIFICATE = "MIIBNzCB3qADAgECAgkAvrHkKSq6+tMwCgYIKoZIzj0EAwIwDzENMAsGA1UEAxMEdGVzdDAgFw0yNjEyMTYxNzEzMDFaGA8yMTI2MTEyMjE3MTMwMVowDzENMAsGA1UEAxMEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABI39hz/pFIAOaqdbwaBJMhopmMsgYLuxgpBszFCbjU18cEfE/3zhK5untCbMIRAB9ULcF83AhMn5I42ivcaK2QOjITAfMB0GA1UdDgQWBBSjbe3aw/iXQc3R5x6mN3NPcBvHHjAKBggqhkjOPQQDAgNIADBFAiBcJllnXRFAQ7+p+irIUyfNr97V3HRw9gyIhbq5ccQMkAIhAPmuo5lXGMelt1upPRFkRF6Kj8AhoPtII5D+TtND4ER3";

    public final Context context = RuntimeEnvironment.getApplication();
    public final DatabaseHelper helper;
    public final ExamLibrary library = new ExamLibrary();
    public final ExamRecord exam = new ExamRecord();
    /** Question ids in the order of the file. */
    public final List<Long> questionIds = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** A plain screen to start the app's screens from. */
    public final Activity host = open(Activity.class, null);

    /**
     * Signs the package (the app derives the database password from the signature) and stores
     * an exam of the given number of questions; the first demoQuestions are open to trial users.
     */
    public ExamScreens(int questions, int demoQuestions, String description) {
        LinkImportScreens.clearLaunchGuards();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature(Base64.getDecoder().decode(CERTIFICATE))};
        helper = DatabaseManager.getHelper(context);
        library.setDescription(description);
        library.setRealQuestionCount(questions);
        library.setPassingScore(700);
        helper.getExamLibraryDao().add(library);
        for (int i = 0; i < questions; i++) {
            Question2 question = new Question2();
            question.setExamLibraryItemFrom(library);
            question.setType(QuestionType.SINGLE_CHOICE);
            question.setContent("question " + (i + 1));
            question.setExplanation("");
            question.setAnswers("{\"allowShuffleAnswers\":false,\"answers\":[]}");
            question.setAccessibleInDemoVersion(i < demoQuestions);
            helper.getQuestionDao().add(question);
            questionIds.add(question.getId());
        }
        exam.setExamLibrary(library);
        exam.setName("My exam");
        helper.getExamDao().add(exam);
    }

    /** A variant or section holding the questions of the given 0-based indexes. */
    public ExamItem addEntry(ExamItem.EntryKind kind, String name, int... questionIndexes) {
        ExamItem entry = new ExamItem();
        entry.setLibraryItem(library);
        entry.setKind(kind);
        entry.setTitle(name);
        entry.setAccessibleInDemoVersion(true);
        helper.getRecordDao().add(entry);
        for (int index : questionIndexes) {
            EntryLink link = new EntryLink();
            link.setLibraryItem(library);
            link.setStructureEntryId(entry.getId());
            link.setQuestionId(questionIds.get(index));
            helper.getStatusDao().add(link);
        }
        return entry;
    }

    /** A session of the questions from..to (1-based), suspended or completed. */
    public ExamSession2 addSession(int from, int to, boolean completed) {
        ExamSession2 session = helper.getSessionDao().createRangeSession(context, helper, exam, false, true, from, to, "", 0);
        session.setCompleted(completed);
        helper.getSessionDao().update(session);
        return session;
    }

    /** Ids of the questions a session holds, in the order it asks them. */
    public List<Long> questionsOf(ExamSession2 session) {
        return helper.getSessionQuestionDao().getAllIdsAndTypes(session).left();
    }

    /** The sessions of the exam not yet completed, newest first. */
    public List<ExamSession2> suspendedSessions() {
        return helper.getSessionDao().findIncompleteSessionsForItem(exam);
    }

    public List<Long> questions(int... indexes) {
        List<Long> ids = new ArrayList<>();
        for (int index : indexes) {
            ids.add(questionIds.get(index));
        }
        return ids;
    }

    /** Starts a screen as Android would for the intent; close() takes it down again. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** Opens the screen the activity started last. */
    public <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return open(type, next);
    }

    public static Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Pauses and destroys every screen opened (their start guards clear on pause). */
    public void close() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        DatabaseManager.releaseHelper();
    }
}
