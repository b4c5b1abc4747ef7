package com.valvaren.examtestingengine.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.valrivio.util.preference.PreferencesProxy;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Base64;

import unnamed.AccountCredentials;
import unnamed.Category;
import unnamed.ExamLibrary;
import unnamed.ExamRecord;
import unnamed.Question2;
import unnamed.QuestionType;
import unnamed.TabPagerAdapter;

/**
 * The main screen over rows put in the app's own database by the main-screen tests.
 */
public final class MainScreens {

    /** A self-signed certificate: the database password is derived from its public key. */
    private static final String CERTIFICATE = "MIIBNzCB3qADAgECAgkAvrHkKSq6+tMwCgYIKoZIzj0EAwIwDzENMAsGA1UEAxMEdGVzdDAgFw0yNjEyMTYxNzEzMDFaGA8yMTI2MTEyMjE3MTMwMVowDzENMAsGA1UEAxMEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABI39hz/pFIAOaqdbwaBJMhopmMsgYLuxgpBszFCbjU18cEfE/3zhK5untCbMIRAB9ULcF83AhMn5I42ivcaK2QOjITAfMB0GA1UdDgQWBBSjbe3aw/iXQc3R5x6mN3NPcBvHHjAKBggqhkjOPQQDAgNIADBFAiBcJllnXRFAQ7+p+irIUyfNr97V3HRw9gyIhbq5ccQMkAIhAPmuo5lXGMelt1upPRFkRF6Kj8AhoPtII5D+TtND4ER3";

    public final Context context = RuntimeEnvironment.getApplication();
    public final DatabaseHelper helper;
    private ActivityController<MainActivity> controller;

    /** Signs the package (the database password comes from the signature) and sets the login. */
    public MainScreens(boolean loggedIn) {
        LinkImportScreens.clearLaunchGuards();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature(Base64.getDecoder().decode(CERTIFICATE))};
        PreferencesProxy.create(context, AccountCredentials.class).setAuthenticated(loggedIn);
        helper = DatabaseManager.getHelper(context);
        // The library starts empty: the sample exam the app imported at its start is taken out.
        helper.getExamDao().deleteAll(helper.getExamDao().findAll());
    }

    public Category category(String name, Category parent) {
        return category(helper, name, parent);
    }

    /** Stores a category under the parent (null: the top level). */
    public static Category category(DatabaseHelper helper, String name, Category parent) {
        Category category = new Category();
        category.setName(name);
        category.setParent(parent);
        helper.getCategoryDao().add(category);
        return category;
    }

    /** An exam of one question in the category (null: the top level). */
    public ExamRecord exam(String name, Category category) {
        ExamLibrary library = new ExamLibrary();
        library.setExamName(name);
        library.setExamNumber("");
        library.setRealQuestionCount(1);
        helper.getExamLibraryDao().add(library);
        Question2 question = new Question2();
        question.setExamLibraryItemFrom(library);
        question.setType(QuestionType.SINGLE_CHOICE);
        question.setContent("question");
        question.setExplanation("");
        question.setAnswers("{\"allowShuffleAnswers\":false,\"answers\":[]}");
        question.setAccessibleInDemoVersion(true);
        helper.getQuestionDao().add(question);
        ExamRecord exam = new ExamRecord();
        exam.setExamLibrary(library);
        exam.setName(name);
        exam.setCategory(category);
        helper.getExamDao().add(exam);
        return exam;
    }

    /** MainActivity as MainActivity.launch starts it, on the given page. */
    public MainActivity open(int page) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("initial_tab_index", page);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Ends the main screen (it leaves the event bus) and gives back the database. */
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        DatabaseManager.releaseHelper();
    }

    /** The exam library: page 0 of the main screen. */
    public static Fragment library(MainActivity activity) {
        return ((TabPagerAdapter) activity.views.pager.getAdapter()).getFirstFragment();
    }
}
