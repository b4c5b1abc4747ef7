/*
 * Base view for one exam question, built as a template: a subclass names its layout, its supported
 * QuestionType, a holder of injected child views and its own extra binding step. inflateLayout
 * must run before bindQuestion, because the holder's views are only injected there. bindQuestion
 * validates the item, stores it, loads the question and explanation content, and wires image
 * clicks and the exhibits and feedback buttons to the ListenersHolder. It then runs the subclass
 * step. Answer changes arrive through onQuestionChanged and go on to the AnswerListener, and
 * setExplanationShown toggles the explanation.
 */
package com.valvaren.examtestingengine.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valrivio.util.viewinjector.ViewInjector;
import com.welritix.utilsdk.exam.ExamContent;
import com.welritix.utilsdk.view.htmlview.HtmlView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.DeepScrollView;
import com.valvaren.examtestingengine.view.StoredContentView;

import java.util.Collection;

import rx.Observable;
import rx.functions.Action0;

import unnamed.ExamContentItem;
import unnamed.Maybe;
import unnamed.QuestionType;
import unnamed.QuestionView2;

public abstract class QuestionView extends RelativeLayout implements QuestionChangeListener {

    private final ListenersHolder listenersHolder = new ListenersHolder();
    private AnswerListener answerListener;
    private boolean inflated;
    private DeepScrollView scrollView;
    private long examLibraryItemId;
    private ExplanationStateListener explanationListener;
    private ExamContentItem question;

    public ListenersHolder getListenersHolder() {
        return listenersHolder;
    }

    protected interface QuestionViewHolder {

        Button getExhibitsButton();

        Button getSendFeedbackButton();

        StoredContentView getQuestionContentView();

        StoredContentView getExplanationContentView();

        View getExplanationView();

        Collection<StoredContentView> getImageViews();
    }

    public interface AnswerListener {
        void onQuestionAnswered(ExamContentItem question);
    }

    protected interface ExplanationStateListener {
        void onExplanationShown();

        void onExplanationHidden();
    }

    protected QuestionView(Context context) {
        super(context);
    }

    protected QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected QuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The order matters: the question must be stored before bindContent reads it, and the subclass
     * step runs last so it can call getQuestion. An invalid item throws before any field changes.
     */
    public void bindQuestion(long examLibraryItemId, ExamContentItem question, AnswerListener listener) {
        validateQuestion(question);
        this.examLibraryItemId = examLibraryItemId;
        this.question = question;
        answerListener = listener;
        bindContent();
        bindListeners();
        bindSpecificViews();
    }

    @Override
    public void onQuestionChanged() {
        // With no AnswerListener given to bindQuestion, answer changes are dropped here.
        if (answerListener != null) {
            answerListener.onQuestionAnswered(question);
        }
    }

    /**
     * The state listener hears about showing before the visibility change, and about hiding after
     * it.
     */
    public void setExplanationShown(boolean show, boolean animate) {
        if (show && explanationListener != null) {
            explanationListener.onExplanationShown();
        }
        getViewHolder().getExplanationView().setVisibility(show ? VISIBLE : GONE);
        if (show && animate) {
            // The scroll is posted 50 ms later rather than run now, so it happens after this call
            // has made the explanation visible; scrollView is only set by inflateLayout.
            postDelayed(() -> scrollView.scrollToView(getViewHolder().getExplanationView()), 50);
        }
        if (!show && explanationListener != null) {
            explanationListener.onExplanationHidden();
        }

        // Showing the explanation disables this view, and hiding it enables the view again.
        setEnabled(!show);
    }

    protected void setOnExplanationStateChangedListener(ExplanationStateListener listener) {
        explanationListener = listener;
    }

    protected long getExamLibraryItemId() {
        return examLibraryItemId;
    }

    public void inflateLayout() {
        // The flag turns repeated calls into no-ops, so the layout is inflated and injected only
        // once per view.
        if (!inflated) {
            inflated = true;

            int viewLayoutResourceId = getViewLayoutResourceId();
            // A subclass that returns 0, which Android never uses as a resource id, fails fast
            // here.
            if (viewLayoutResourceId == 0) {
                throw new RuntimeException("Question View layout resource ID isn't specified.");
            }

            // Inflating with this view as root attaches the layout's children directly to it, so
            // findViewById and the injector can reach them.
            inflate(getContext(), viewLayoutResourceId, this);
            scrollView = (DeepScrollView) findViewById(R.id.questionContainerScrollView);
            ViewInjector.inject(this, getViewHolder());
        }
    }

    protected void loadStringContent(StoredContentView view, String content) {
        view.setStoredContent(content);
    }

    protected void loadItemContent(StoredContentView view, ExamContent examContent) {
        loadStringContent(view, examContent.getText());
    }

    private void validateQuestion(QuestionView2 question) {
        if (question == null) {
            throw new IllegalArgumentException("Question cannot be null.");
        }
        // For example, binding a SINGLE_CHOICE item to PointAndShootQuestionView throws here, with
        // that type's name in the message.
        if (question.getType() != getSupportedQuestionType()) {
            throw new IllegalStateException(String.format("Question with type %s not supported.", question.getType().name()));
        }
    }

    private void bindListeners() {
        // One callback serves every image. It reads the image-click slot at click time, so a
        // listener set after binding still receives the URL and an empty slot ignores the click.
        HtmlView.ImageClickListener imageClickCallback = imageUrl -> listenersHolder.getImageClickListener().subscribe(imageUrlConsumer -> imageUrlConsumer.call(imageUrl));
        getViewHolder().getQuestionContentView().setImageClickListener(imageClickCallback);
        getViewHolder().getExplanationContentView().setImageClickListener(imageClickCallback);
        Maybe.ofNullable(getViewHolder().getImageViews()).subscribe(imageViews -> Observable
                .from(imageViews).forEach(imageView -> imageView.setImageClickListener(imageClickCallback)));
        getViewHolder().getExhibitsButton().setOnClickListener(v -> listenersHolder.getExhibitsListener().subscribe(Action0::call));
        getViewHolder().getSendFeedbackButton().setOnClickListener(v -> listenersHolder.getSendFeedbackListener().subscribe(Action0::call));
    }

    private void bindContent() {
        loadItemContent(getViewHolder().getQuestionContentView(), question.getContent());
        // The exhibits button appears only for items that have dependencies.
        getViewHolder().getExhibitsButton().setVisibility(question.hasDependencies() ? VISIBLE : GONE);
        // The explanation area is filled from the item's selected content, not from its main
        // content.
        loadItemContent(getViewHolder().getExplanationContentView(), question.getSelectedContent());
    }

    // template methods

    protected abstract QuestionType getSupportedQuestionType();

    protected abstract void bindSpecificViews();

    protected abstract QuestionViewHolder getViewHolder();

    protected abstract int getViewLayoutResourceId();

    public QuestionView2 getQuestion() {
        return question;
    }
}
