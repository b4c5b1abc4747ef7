/*
 * Question view for a typed answer. Each edit to the answer field reaches afterTextChanged, which
 * stores the text as the question's response and calls onQuestionChanged. When the explanation is
 * shown, the stored response and all accepted answers are written into an HTML view; hiding it
 * changes nothing. The holder supplies the views that QuestionView needs and reports no answer
 * image views.
 */
package com.valvaren.examtestingengine.view.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.htmlview.HtmlView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.StoredContentView;

import java.util.Collection;

import unnamed.QuestionType;
import unnamed.ResponseHolder;

public class FillInTheBlankQuestionView extends QuestionView implements QuestionView.ExplanationStateListener, TextWatcher {
    private final FillInTheBlankViewHolder holder = new FillInTheBlankViewHolder();

    public FillInTheBlankQuestionView(Context context) {
        super(context);
    }

    public static FillInTheBlankQuestionView create(Context context) {
        final FillInTheBlankQuestionView fillInTheBlankQuestionView =
                new FillInTheBlankQuestionView(context);

        return fillInTheBlankQuestionView;
    }

    /**
     * Joins the accepted answers with ", " in getAnswers order, so cat and kitten give "cat,
     * kitten". The separator is added only before the second and later items.
     */
    private void showExplanation() {

        final StringBuilder correctAnswers = new StringBuilder();

        for (String current : getQuestion().getAnswers()) {
            if (correctAnswers.length() > 0) {
                correctAnswers.append(", ");
            }

            correctAnswers.append(current);
        }

        final String explanationText = getContext().getString(
                R.string.choiceQuestionExplanationAnswer,
                getContext().getString(R.string.question_yourAnswer, getQuestion().getResponse()),
                getContext().getString(R.string.question_correctAnswer, correctAnswers.toString())
        );

        holder.explanationAnswers.setHtml(explanationText);
    }

    /**
     * Nothing is undone on hide. The explanation text stays in the HTML view until the next show
     * rewrites it.
     */
    @Override
    public void onExplanationHidden() {

    }

    @Override
    public void onExplanationShown() {
        showExplanation();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every change, including a programmatic setText, so each keystroke replaces the
     * response with the whole current text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        getQuestion().setResponse(s.toString());
        onQuestionChanged();
    }

    /**
     * The watcher is added before setText, so restoring the stored response fires afterTextChanged
     * once. That call writes the same response back and calls onQuestionChanged.
     */
    @Override
    protected void bindSpecificViews() {
        holder.answerInput.addTextChangedListener(this);
        setOnExplanationStateChangedListener(this);
        holder.answerInput.setText(getQuestion().getResponse());
    }

    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.FILL_IN_THE_BLANK;
    }

    @Override
    protected QuestionViewHolder getViewHolder() {
        return holder;
    }

    /**
     * Also enables or disables the text field, so typing follows the question's enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        holder.answerInput.setEnabled(enabled);
    }

    /**
     * Narrows the base question to ResponseHolder; a question of any other type fails with
     * ClassCastException.
     */
    @Override
    public ResponseHolder getQuestion() {
        return (ResponseHolder) super.getQuestion();
    }

    @Override
    protected int getViewLayoutResourceId() {
        return R.layout.view_fill_in_the_blank_question;
    }

    public FillInTheBlankQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillInTheBlankQuestionView(
            Context context,
            AttributeSet attrs,
            int defStyle
    ) {
        super(context, attrs, defStyle);
    }

    private static class FillInTheBlankViewHolder implements QuestionViewHolder {
        @InjectView(R.id.questionContent)
        private StoredContentView contentView;

        @InjectView(R.id.exhibits)
        private Button exhibitsButton;
        @InjectView(R.id.sendFeedback)
        private Button feedbackButton;

        @InjectView(R.id.explanationContainer)
        private View explanationContainer;
        @InjectView(R.id.explanationAnswers)
        private HtmlView explanationAnswers;
        @InjectView(R.id.explanationContent)
        private StoredContentView explanationContent;

        @InjectView(R.id.userAnswer)
        private EditText answerInput;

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

        /**
         * Returns null rather than an empty collection, since this layout has no per-answer
         * images.
         */
        @Override
        public Collection<StoredContentView> getImageViews() {
            return null;
        }
    }
}
