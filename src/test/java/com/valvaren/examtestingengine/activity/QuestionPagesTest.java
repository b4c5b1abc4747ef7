/*
 * Robolectric tests that start the question screen on a one-question session built by
 * QuestionScreens, tap something on it, and check the screen that opens. Each test first stores
 * its question, along with any flags, extras or linked records, through the fixture's DAOs, and
 * only then starts the session. The shared helper open clicks a view on the current question page
 * and reads the next started intent from the activity's shadow. It asserts the intent's target
 * class, then builds that activity from the same intent so it receives the extras the question
 * screen put in.
 */
package com.valvaren.examtestingengine.activity;

import static com.valvaren.examtestingengine.activity.QuestionScreens.idle;
import static com.valvaren.examtestingengine.activity.QuestionScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.casestudy.TestletActivity;
import com.valvaren.examtestingengine.activity.exhibit.ExhibitsActivity;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;
import com.welritix.utilsdk.exam.DatabaseContent;
import com.welritix.utilsdk.view.htmlview.HtmlView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ExamListHolder;
import unnamed.ExamSession2;
import unnamed.ExamTreeNode;
import unnamed.Exhibit;
import unnamed.ImageAsset;
import unnamed.QuestionType;
import unnamed.Testlet;

/**
 * What a question page opens: its exhibits, its case study or testlet, an image full size, and
 * the feedback mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExamTestingEngineApplication.class)
public class QuestionPagesTest {

    /**
     * One fixture per test instance. Its constructor stores a library named Networks with number
     * N-100 and an exam named My exam, which the feedback test expects in its text.
     */
    private final QuestionScreens screens = new QuestionScreens();

    /**
     * Releases the database helper that the fixture obtained in its constructor.
     */
    @After
    public void close() {
        screens.close();
    }

    /**
     * Clicks button on the page of the current question and checks that the next started intent
     * targets screen. It then sets up screen from that intent and drains the main looper, so
     * posted work has run before the caller reads views. If the click started nothing, the intent
     * is null and getComponent throws.
     */
    private <T extends Activity> T open(QuestionActivity from, int button, Class<T> screen) {
        view(from).findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return opened;
    }

    @Test
    public void theExhibitsOfAQuestionArePagedOneAnImage() {
        screens.add(QuestionType.SINGLE_CHOICE, QuestionScreens.SINGLE);
        // add already stored the question, so the exhibit flag reaches the database only through
        // the update below; the visibility check expects the exhibits button to show.
        screens.last.setHasExhibits(true);
        screens.helper.getQuestionDao().update(screens.last);
        // The exhibit is tied to the same library and question, and it points at a real PNG
        // written by storeImage.
        Exhibit exhibit = new Exhibit();
        exhibit.copyLibraryItemId(screens.library);
        exhibit.copyQuestionId(screens.last);
        exhibit.setTitle("Diagram");
        exhibit.setFileName(QuestionScreens.storeImage("diagram.png"));
        screens.helper.getWorkDao().add(exhibit);
        QuestionActivity activity = screens.start(screens.session(false, 0)).get();
        assertEquals(View.VISIBLE, view(activity).findViewById(R.id.exhibits).getVisibility());

        ExhibitsActivity exhibits = open(activity, R.id.exhibits, ExhibitsActivity.class);

        // One exhibit gives one pager page, and the subtitle joins the position, Question 1 of 1,
        // with the exhibit title.
        assertEquals(1, ((android.support.v4.view.ViewPager) exhibits.findViewById(R.id.exhibits)).getAdapter().getCount());
        assertEquals("Question 1 of 1: Diagram", exhibits.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void theCaseStudyOfAQuestionIsShownWithItsTitle() {
        screens.add(QuestionType.SINGLE_CHOICE, QuestionScreens.SINGLE);
        // The extras JSON carries the case study's title and HTML. The content is shown unchanged,
        // and the title follows the question position in the header.
        screens.last.setExtras("{\"title\":\"Contoso\",\"content\":\"<p>Contoso has two offices.</p>\"}");
        screens.helper.getQuestionDao().update(screens.last);
        QuestionActivity activity = screens.start(screens.session(false, 0)).get();

        CaseStudyActivity caseStudy = open(activity, R.id.caseStudy, CaseStudyActivity.class);

        assertEquals("<p>Contoso has two offices.</p>", ((HtmlView) caseStudy.findViewById(R.id.caseStudyContent)).getHtml());
        assertEquals("Question 1 of 1: Contoso", ((TextView) caseStudy.findViewById(R.id.top_description)).getText().toString());
    }

    @Test
    public void theTestletOfAQuestionOpensOnItsOverview() {
        // Testlet content: a title with overview HTML and one chapter. The testlet is saved before
        // the question is linked to its id.
        ImageAsset content = new ImageAsset("Fabrikam", new DatabaseContent("<p>overview</p>"), new ExamListHolder());
        content.getChapters().add(new ExamTreeNode("Requirements", new DatabaseContent("<p>needs</p>")));
        Testlet testlet = new Testlet();
        testlet.setLibraryItem(screens.library);
        testlet.setContent(content);
        screens.helper.getSettingsDao().add(testlet);
        screens.add(QuestionType.SINGLE_CHOICE, QuestionScreens.SINGLE);
        screens.last.setTestletId(testlet.getId());
        screens.helper.getQuestionDao().update(screens.last);
        QuestionActivity activity = screens.start(screens.session(false, 0)).get();
        assertEquals(View.VISIBLE, activity.views.testletButton.getVisibility());

        // Unlike open, this click goes to the activity's own testlet button rather than a view of
        // the page, and the started class is not asserted.
        activity.views.testletButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TestletActivity opened = Robolectric.buildActivity(TestletActivity.class, intent).setup().get();
        idle();

        assertEquals("Fabrikam", ((TextView) opened.findViewById(R.id.top_title)).getText().toString());
        assertEquals("<p>overview</p>", ((HtmlView) opened.findViewById(R.id.overview)).getHtml());
    }

    @Test
    public void anImageOpensFullSizeUnderTheQuestionsPosition() {
        screens.add(QuestionType.SINGLE_CHOICE, QuestionScreens.SINGLE);
        ExamSession2 session = screens.session(false, 0);
        // A plain activity launches ImageActivity so the started intent can be read from its
        // shadow. The checks expect a drawable loaded from the stored PNG and the position of the
        // session's only question.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();

        ImageActivity.start(launcher, session, QuestionScreens.storeImage("figure.png"), true);
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();

        assertNotNull(((ImageView) image.findViewById(R.id.image)).getDrawable());
        assertEquals("Question 1 of 1", ((TextView) image.findViewById(R.id.top_description)).getText().toString());
    }

    @Test
    public void feedbackOnAQuestionNamesTheExamAndTheQuestion() {
        screens.add(QuestionType.SINGLE_CHOICE, QuestionScreens.SINGLE);
        ExamSession2 session = screens.session(false, 0);
        QuestionActivity activity = screens.start(session).get();

        view(activity).findViewById(R.id.sendFeedback).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();

        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        // The expected extra joins the exam name, exam number and library name, then the id of the
        // session's first answer state, then the start of the text that add gave question 1.
        assertEquals("My exam, N-100, Networks\n QuestionId: " + screens.answers(session).get(0).getId()
                + "\n Starts with: question 1...", intent.getStringExtra("name_of_exam"));
    }
}
