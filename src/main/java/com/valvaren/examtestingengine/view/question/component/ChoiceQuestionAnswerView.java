/*
 * One selectable answer row. It inflates a row layout holding both a radio button and a checkbox,
 * shows the one that matches the subclass's isSingleChoice, and keeps that control in step with
 * the bound Answer's selected flag. Clicks on the row, its content or the control all go to
 * onClick. onClick informs the toggled listener, syncs the Answer and reports the change to the
 * QuestionChangeListener. applyAnswerState recolours the row to reveal correct and wrongly chosen
 * answers.
 */
package com.valvaren.examtestingengine.view.question.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.util.viewinjector.ViewInjector;
import com.welritix.utilsdk.exam.question.component.Answer;
import com.welritix.utilsdk.view.htmlview.HtmlView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.StoredContentView;
import com.valvaren.examtestingengine.view.question.QuestionChangeListener;

public abstract class ChoiceQuestionAnswerView extends RelativeLayout implements Checkable, View.OnClickListener {

    /**
     * Fields are null until initView injects them from the inflated row layout.
     */
    private static class ChoiceAnswerViewHolder {

        @InjectView(R.id.answerSingleChoiceCheck)
        private RadioButton singleChoiceCheck;

        @InjectView(R.id.answerMultipleChoiceCheck)
        private CheckBox multipleChoiceCheck;

        @InjectView(R.id.answerLetter)
        private HtmlView answerLetter;

        @InjectView(R.id.answerContent)
        private StoredContentView answerContent;

        @InjectView(R.id.leftContent)
        private LinearLayout leftContent;
    }

    private final ChoiceAnswerViewHolder viewHolder = new ChoiceAnswerViewHolder();
    private Answer answer;
    private QuestionChangeListener questionListener;

    protected interface OnAnswerViewToggledListener {
        public void onAnswerViewToggled(ChoiceQuestionAnswerView answerView);
    }

    protected abstract boolean isSingleChoice();

    protected ChoiceQuestionAnswerView(Context context) {
        super(context);
        initView();
    }

    protected ChoiceQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected ChoiceQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Runs from every constructor. Inflation and injection must come before bindListeners, which
     * needs the injected control and content view.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_choice_answer, this);
        ViewInjector.inject(this, viewHolder);
        bindListeners();
    }

    private void bindListeners() {
        setOnClickListener(this);
        getAnswerCheckable().setOnClickListener(this);
        viewHolder.answerContent.setOnClickListener(this);
    }

    private CompoundButton getAnswerCheckable() {
        // Every read or write of the checked state goes through this method, so the hidden control
        // is never consulted.
        return isSingleChoice() ? viewHolder.singleChoiceCheck : viewHolder.multipleChoiceCheck;
    }

    public void bindAnswer(final Answer answer, final QuestionChangeListener listener) {
        this.answer = answer;
        this.questionListener = listener;
        viewHolder.singleChoiceCheck.setVisibility(isSingleChoice() ? VISIBLE : GONE);
        viewHolder.multipleChoiceCheck.setVisibility(!isSingleChoice() ? VISIBLE : GONE);
        viewHolder.answerLetter.setHtml(getContext().getString(R.string.choiceQuestionAnswerLetter, answer.getCurrentLetter()));
        viewHolder.answerContent.setStoredContent(answer.getContent().getText());
        // The initial checked state is applied in a posted Runnable, so it runs later from the
        // view's message queue rather than during binding.
        post(new Runnable() {
            @Override
            public void run() {
                setChecked(answer.isSelected());
            }
        });
    }

    public StoredContentView getContentView() {
        return viewHolder.answerContent;
    }

    @Override
    public boolean isChecked() {
        return getAnswerCheckable().isChecked();
    }

    @Override
    public void onClick(View v) {
        // A click on the radio button or checkbox has already flipped that control, so only clicks
        // on the row or its content need an explicit toggle; toggling again would undo the user's
        // click.
        if (!(v instanceof CompoundButton)) {
            toggle();
        }
        // Without a toggled listener nothing else happens here: the Answer keeps only what
        // toggle() set, and the question listener is not told.
        if (onAnswerViewToggledListener != null) {
            onAnswerViewToggledListener.onAnswerViewToggled(this);
            // Syncing from isChecked covers clicks where the control flipped itself and toggle()
            // was skipped.
            answer.setSelected(isChecked());
            questionListener.onQuestionChanged();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        getAnswerCheckable().setChecked(checked);
        // Writing the Answer as well keeps model and widget equal, including when the container
        // unchecks sibling rows.
        answer.setSelected(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAnswerCheckable().setEnabled(enabled);
        viewHolder.answerContent.setEnabled(enabled);
    }

    private OnAnswerViewToggledListener onAnswerViewToggledListener;

    public void setOnAnswerViewToggledListener(OnAnswerViewToggledListener listener) {
        onAnswerViewToggledListener = listener;
    }

    @Override
    public void toggle() {
        getAnswerCheckable().toggle();
        answer.toggleSelected();
    }

    public void applyAnswerState(boolean showAnswer) {
        Drawable background;
        // For example, with showAnswer true, a selected but incorrect answer gets the red
        // background and failed_text colours. A correct answer is green with passed_text, whether
        // or not it was chosen.
        if (showAnswer && (answer.isCorrect() || answer.isSelected())) {
            viewHolder.answerContent.setTextColor(Color.BLACK);
            background = answer.isCorrect()
                    ? getResources().getDrawable(R.drawable.answer_bg_green)
                    : getResources().getDrawable(R.drawable.answer_bg_red);
            viewHolder.answerContent.setTextColor(getResources().getColor(answer.isCorrect()
                    ? R.color.passed_text
                    : R.color.failed_text));
            viewHolder.answerLetter.setTextColor(getResources().getColor(answer.isCorrect()
                    ? R.color.passed_text
                    : R.color.failed_text));
        } else {
            viewHolder.answerContent.setTextColor(getResources().getColor(R.color.text_default));
            viewHolder.answerLetter.setTextColor(getResources().getColor(R.color.text_default));
            // While answers are shown, an unselected wrong answer gets a white background;
            // otherwise every row is transparent with default colours.
            background = showAnswer ? getResources().getDrawable(R.drawable.answer_bg_white) : getResources().getDrawable(R.drawable.answer_bg_transparent);
        }
        if(showAnswer){
            // The left content is dimmed to 40% opacity while answers are shown and restored to
            // full opacity otherwise.
            viewHolder.leftContent.setAlpha(0.4F);
        }else{
            viewHolder.leftContent.setAlpha(1.0F);
        }
        setBackground(background);
    }
}
