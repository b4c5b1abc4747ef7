package com.valvaren.examtestingengine.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;
import com.valvaren.examtestingengine.util.ImageUtils;
import com.welritix.utilsdk.exam.image.Image;
import com.valvaren.examtestingengine.view.question.QuestionView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.AnswerState;
import unnamed.ExamLibrary;
import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.Question2;
import unnamed.QuestionFragment;
import unnamed.QuestionType;

/**
 * An exam of the question-screen tests in the app's own database: one question per call of add,
 * a session over all of them made by the session DAO, and the question screen started on it.
 */
public final class QuestionScreens {

    /** A self-signed certificate: the database password is derived from its public key. */
    private static final String CERTIFICATE = "MIIBNzCB3qADAgECAgkAvrHkKSq6+tMwCgYIKoZIzj0EAwIwDzENMAsGA1UEAxMEdGVzdDAgFw0yNjEyMTYxNzEzMDFaGA8yMTI2MTEyMjE3MTMwMVowDzENMAsGA1UEAxMEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABI39hz/pFIAOaqdbwaBJMhopmMsgYLuxgpBszFCbjU18cEfE/3zhK5untCbMIRAB9ULcF83AhMn5I42ivcaK2QOjITAfMB0GA1UdDgQWBBSjbe3aw/iXQc3R5x6mN3NPcBvHHjAKBggqhkjOPQQDAgNIADBFAiBcJllnXRFAQ7+p+irIUyfNr97V3HRw9gyIhbq5ccQMkAIhAPmuo5lXGMelt1upPRFkRF6Kj8AhoPtII5D+TtND4ER3";

    public static final String SINGLE = "{\"allowShuffleAnswers\":false,\"answers\":[{\"isCorrect\":false,\"content\":\"red\"},{\"isCorrect\":true,\"content\":\"blue\"}]}";
    public static final String MULTIPLE = "{\"allowShuffleAnswers\":false,\"answers\":[{\"isCorrect\":true,\"content\":\"2\"},{\"isCorrect\":false,\"content\":\"4\"},{\"isCorrect\":true,\"content\":\"3\"}]}";
    public static final String BLANK = "{\"answers\":[\"Paris\"],\"isCaseSensitive\":false,\"shouldIgnoreMultipleSpaces\":true,\"shouldTrimUserResponse\":true}";

    public final Context context = RuntimeEnvironment.getApplication();
    public final DatabaseHelper helper;
    public final ExamLibrary library = new ExamLibrary();
    public final ExamRecord exam = new ExamRecord();
    /** The question added last. */
    public Question2 last;
    private int count;

    public QuestionScreens() {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature(Base64.getDecoder().decode(CERTIFICATE))};
        helper = DatabaseManager.getHelper(context);
        library.setExamName("Networks");
        library.setExamNumber("N-100");
        helper.getExamLibraryDao().add(library);
        exam.setExamLibrary(library);
        exam.setName("My exam");
        helper.getExamDao().add(exam);
    }

    public QuestionScreens add(QuestionType type, String answers) {
        Question2 question = new Question2();
        question.setExamLibraryItemFrom(library);
        question.setType(type);
        question.setContent("question " + (++count));
        question.setExplanation("because");
        question.setAnswers(answers);
        question.setAccessibleInDemoVersion(true);
        helper.getQuestionDao().add(question);
        last = question;
        return this;
    }

    /** A session of every question added, in learning mode or not, with a time limit in ms. */
    public ExamSession2 session(boolean learning, int timeLimit) {
        return helper.getSessionDao().createRangeSession(context, helper, exam, learning, true, 1, count, "", timeLimit);
    }

    public ActivityController<QuestionActivity> start(ExamSession2 session) {
        return start(session, QuestionActivity.QuestionMode.NORMAL);
    }

    /** The screen as QuestionActivity.start opens it on the session. */
    public ActivityController<QuestionActivity> start(ExamSession2 session, QuestionActivity.QuestionMode mode) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionActivity.start(launcher, session, mode);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ActivityController<QuestionActivity> controller = Robolectric.buildActivity(QuestionActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Stores a small PNG as the app stores question images, under a name below target (without
     * the app's own application there is no files directory and the images go below the working
     * directory); returns the name.
     */
    public static String storeImage(String name) {
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        new File(ExamTestingEngineApplication.getFilesDirectory(), "target/question-images").mkdirs();
        ImageUtils.saveImage(new Image("target/question-images/" + name, bytes.toByteArray()));
        return "target/question-images/" + name;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of the current question. */
    public static QuestionFragment page(QuestionActivity activity) {
        int index = activity.views.questionPager.getCurrentItem();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuestionFragment && fragment.getArguments().getInt("question_index") == index) {
                return (QuestionFragment) fragment;
            }
        }
        throw new AssertionError("no page " + index);
    }

    public static QuestionView view(QuestionActivity activity) {
        return (QuestionView) page(activity).getView();
    }

    /** The views of the given type under root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The stored answer states of the session, in the order it asks them. */
    public List<AnswerState> answers(ExamSession2 session) {
        return helper.getSessionQuestionDao().getDao().queryForEq("session_id", session.getId());
    }

    public ExamSession2 reload(ExamSession2 session) {
        return helper.getSessionDao().findById(session.getId());
    }

    public void close() {
        DatabaseManager.releaseHelper();
    }
}
