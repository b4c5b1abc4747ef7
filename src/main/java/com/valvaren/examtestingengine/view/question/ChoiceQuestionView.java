/*
 * Abstract base for questions answered by choosing among lettered options. bindSpecificViews fills
 * the answers container from the ExamQuestion, shows the case study button only when there is a
 * case study, and registers this view for explanation events. When the explanation is shown,
 * showExplanation writes the selected and correct letters into an HTML view and the container
 * reveals the answer state; hiding the explanation turns that state display off. The holder gives
 * QuestionView the content, explanation, button and per-answer image views through the
 * QuestionViewHolder interface.
 */
package com.valvaren.examtestingengine.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.exam.question.component.Answer;
import com.welritix.utilsdk.view.htmlview.HtmlView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.StoredContentView;
import com.valvaren.examtestingengine.view.question.component.ChoiceQuestionAnswerView;
import com.valvaren.examtestingengine.view.question.component.ChoiceQuestionAnswersContainerView;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

import unnamed.ExamQuestion;

public abstract class ChoiceQuestionView extends QuestionView implements QuestionView.ExplanationStateListener {
    private final ChoiceQuestionViewHolder holder = new ChoiceQuestionViewHolder();

    protected ChoiceQuestionView(Context context) {
        super(context);
    }

    /**
     * Joins the current letters of the selected answers, so A and C selected gives "A, C". With
     * nothing selected it returns the placeholder "-" instead of empty text.
     */
    private String getCheckedAnswersLetters() {
        final String answersText = joinAnswers(new Predicate<Answer>() {
            @Override
            public boolean apply(Answer input) {
                return input.isSelected();
            }
        });

        if (answersText.length() == 0) {
            return "-";
        }

        return answersText;
    }

    /**
     * Works like the checked letters but filters by isCorrect, so a question with no correct
     * answer yields "-".
     */
    private String getCorrectAnswersLetters() {
        final String answersText = joinAnswers(new Predicate<Answer>() {
            @Override public boolean apply(Answer input) {
                return input.isCorrect();
            }
        });

        if (answersText.length() == 0) {
            return "-";
        }

        return answersText;
    }

    /**
     * Builds the your-answer and correct-answer lines from their own string resources, nests them
     * in the choiceQuestionExplanationAnswer template and renders the result as HTML.
     */
    private void showExplanation() {
        final String explanationText = getContext().getString(
                R.string.choiceQuestionExplanationAnswer,
                getContext().getString(R.string.question_yourAnswer, getCheckedAnswersLetters()),
                "" + getContext().getString(R.string.question_correctAnswer, getCorrectAnswersLetters())
        );

        holder.explanationAnswers.setHtml(explanationText);
    }


    /**
     * applyAnswerState gets false when the explanation hides and true when it shows, and on show
     * it runs only after the explanation text is built.
     */
    @Override
    public void onExplanationHidden() {
        holder.answersContainer.applyAnswerState(false);
    }

    @Override
    public void onExplanationShown() {
        showExplanation();
        holder.answersContainer.applyAnswerState(true);
    }

    /**
     * A case study click subscribes to the auxiliary listener observable and calls each Action0 it
     * emits. Registering this view as the explanation listener is what makes onExplanationShown
     * and onExplanationHidden run.
     */
    @Override
    protected void bindSpecificViews() {
        holder.caseStudyButton.setVisibility(getQuestion().hasCaseStudy() ? View.VISIBLE : View.GONE);
        holder.answersContainer.bindAnswers(getQuestion(), this);
        holder.caseStudyButton.setOnClickListener(v -> getListenersHolder().getAuxiliaryListener()
                .subscribe(Action0::call));
        setOnExplanationStateChangedListener(this);
    }

    @Override
    protected QuestionViewHolder getViewHolder() {
        return holder;
    }

    /**
     * Passes the enabled state on to the answers container, so answer selection follows the
     * question's enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        holder.answersContainer.setEnabled(enabled);
    }

    /**
     * Filters the question's answers with the predicate and maps each one to getCurrentLetter,
     * keeping the order of getAnswers. The Guava views are lazy, so the letters are read only when
     * the joiner runs.
     */
    private String joinAnswers(Predicate<Answer> stateCheck) {
        final Joiner joiner = Joiner.on(", ");
        final String result = joiner.join(Iterables.transform(Iterables.filter(getQuestion().getAnswers(), stateCheck), Answer::getCurrentLetter));
        return result;
    }

    /**
     * Narrows the base question to ExamQuestion; a question of any other type fails with
     * ClassCastException.
     */
    @Override
    public ExamQuestion getQuestion() {
        return (ExamQuestion) super.getQuestion();
    }

    @Override
    protected int getViewLayoutResourceId() {
        return R.layout.view_choice_question;
    }

    protected ChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected ChoiceQuestionView(
            Context context,
            AttributeSet attrs, int defStyle
    ) {
        super(context, attrs, defStyle);
    }

    private static class ChoiceQuestionViewHolder implements QuestionViewHolder {
        @InjectView(R.id.content)
        private StoredContentView contentView;

        @InjectView(R.id.caseStudy)
        private Button caseStudyButton;
        @InjectView(R.id.exhibits)
        private Button exhibitsButton;
        @InjectView(R.id.sendFeedback)
        private Button feedbackButton;

        @InjectView(R.id.answers)
        private ChoiceQuestionAnswersContainerView answersContainer;

        @InjectView(R.id.explanationContainer)
        private View explanationContainer;
        @InjectView(R.id.explanationAnswers)
        private HtmlView explanationAnswers;
        @InjectView(R.id.explanationContent)
        private StoredContentView explanationContent;

        /**
         * Collects the content view of each answer view. Observable.from over a collection with no
         * scheduler emits synchronously, so the list is full before it is returned.
         */
        @Override
        public Collection<StoredContentView> getImageViews() {
            final Collection<ChoiceQuestionAnswerView> views = answersContainer.getAnswerViews();
            final Collection<StoredContentView> imageViews = new ArrayList<>();
            Observable.from(views).subscribe(new Action1<ChoiceQuestionAnswerView>() {
                @Override public void call(ChoiceQuestionAnswerView v) {
                    imageViews.add(v.getContentView());
                }
            });

            return imageViews;
        }

        @Override
        public StoredContentView getQuestionContentView() {
            return contentView;
        }

        @Override
        public StoredContentView getExplanationContentView() {
            return explanationContent;
        }

        @Override
        public Button getExhibitsButton() {
            return exhibitsButton;
        }

        @Override
        public Button getSendFeedbackButton() {
            return feedbackButton;
        }

        @Override
        public View getExplanationView() {
            return explanationContainer;
        }
    }
}
