package com.welritix.utilsdk.view.htmlview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.util.FontProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.FeatureKey;
import unnamed.PreferenceHelper;

/**
 * Text view that renders html text with images. Parsing runs on a background
 * thread and the result is set on the main thread.
 */
public class HtmlView extends AppCompatTextView {
    /**
     * One pool is shared by every HtmlView, with one thread per core, so several views can parse
     * at the same time.
     */
    private static final Executor executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    
    /**
     * Bound to the thread that creates the view; the parsed text is handed back to that thread
     * through it.
     */
    private final Handler handler = new Handler();
    private ImageClickListener imageClickListener;

    /**
     * Guards against running setup twice.
     */
    private boolean alreadyInitialized;
    private String html;
    private int htmlVersion;
    private float defaultInitialTextSize;
    private ImageProvider defaultImageProvider = new DefaultImageProvider();

    private class ImageClickSpan extends ClickableSpan {
        private final String source;

        private ImageClickSpan(String source) {
            this.source = source;
        }

        @Override
        public void onClick(View widget) {
            if (imageClickListener != null) imageClickListener.onImageClick(source);
        }
    }

    public HtmlView(Context context) {
        super(context);
        initialize(null);
    }

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public HtmlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }
    

    private void initialize(AttributeSet attrs) {
        if (alreadyInitialized) return;
        alreadyInitialized = true;
        setMovementMethod(LinkMovementMethod.getInstance());
        // Captured before any scaling, so each later percent change scales from the original size
        // rather than compounding.
        defaultInitialTextSize = getTextSize();
        setTextSizeInPercents(PreferenceHelper.getIntPreference(getContext(),FeatureKey.FONT_SIZE));

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HtmlView);
            // Styleable index 0 supplies the initial html.
            if (typedArray.hasValue(0)) setHtml(typedArray.getString(0));
            typedArray.recycle();
        }
        Typeface tf = FontProvider.getMediumTypeface(getContext());
        this.setTextColor(getResources().getColor(R.color.text_default_light));
        this.setTypeface(tf);
    }

    /**
     * Puts a single ImageClickSpan for its source over each image, replacing any other clickable
     * spans there. It also sums image heights into mCommonHeight, which the touch scroll adds to
     * the text height.
     */
    private void setImageSpansClickListeners(Spannable spannable) {
        final ImageSpan[] spans = spannable.getSpans(0, spannable.length(), ImageSpan.class);
        mCommonHeight = 0;
        for (ImageSpan span : spans) {
            final String source = span.getSource();
            final int start = spannable.getSpanStart(span);
            final int end = spannable.getSpanEnd(span);

            final ClickableSpan[] clickableSpans = spannable.getSpans(start, end, ClickableSpan.class);
            for(ClickableSpan clickableSpan : clickableSpans) {
                spannable.removeSpan(clickableSpan);
            }

            spannable.setSpan(new ImageClickSpan(source), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCommonHeight += span.getDrawable().getBounds().height();
        }
    }
    

    /** Returns current html text. */
    public String getHtml() {
        // Never null: returns an empty string until html is set.
        return hasHtml() ? html : "";
    }

    /**
     * Returns true if html text was set.
     */
    public boolean hasHtml() {
        return html != null;
    }

    public void scrollByPos(int x,int y,int speed){
        ObjectAnimator animScrollX = ObjectAnimator.ofInt(this, "scrollX",  this.getScrollX()+x);
        ObjectAnimator animScrollY = ObjectAnimator.ofInt(this, "scrollY",  this.getScrollY()+y);

        // The touch listener passes a speed from 1 to 15, so the duration is 8000/24 = 333 ms up
        // to 8000/10 = 800 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        // a higher speed gives a shorter animation
        animatorSet.setDuration(8000/(25-speed));
        animatorSet.playTogether(animScrollX,animScrollY);

        animatorSet.addListener(new ScrollAnimationListener(this));
        animatorSet.start();
    }

    /**
     * Sets the image provider used by {@link #setHtml(String)} and {@link #setHtml(int)}.
     * Passing null sets a provider that returns no images.
     */
    public void setDefaultImageProvider(ImageProvider imageProvider) {
        defaultImageProvider = imageProvider == null ? new DefaultImageProvider() : imageProvider;
    }

    /**
     * Sets html text using default image provider.
     *
     * @see #setHtml(String, ImageProvider)
     */
    public void setHtml(int resId) {
        setHtml(getContext().getString(resId));
    }

    /**
     * Sets click listener for images in this view.
     *
     * @see ImageClickListener
     */
    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * Changes text size in percents.
     *
     * @param percents percent of the initial text size.
     */
    public void setTextSizeInPercents(int percents) {
        // The size is set in pixels from the initial size. For example, 150 turns 40 px into 60
        // px.
        float coefficient = percents / 100f;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultInitialTextSize * coefficient);
    }

    /**
     * Scroll state that HtmlTouchListener reads and writes directly.
     */
    long mStartTime;
    int mCommonHeight;


    boolean mScrolled;
    float mStartY;
    float mStartYDown;
    float mLastY;
    int mLastScrollTo;
    private boolean mWasDown = false;


    /**
     * Until this is called, the view keeps its own touch handling.
     */
    public void setTouch(){

        this.setOnTouchListener(new HtmlTouchListener(this));
    }

    /**
     * Sets html text using default image provider.
     *
     * @see #setHtml(String, ImageProvider)
     */
    public void setHtml(String html) {
        setHtml(html, defaultImageProvider);
    }

    /**
     * Sets html text from a string resource using custom images provider.
     *
     * @see #setHtml(String, ImageProvider)
     */
    public void setHtml(int resId, ImageProvider imageProvider) {
        setHtml(getContext().getString(resId), imageProvider);
    }

    /**
     * Sets html text using custom images provider.
     *
     * @see ImageProvider
     */
    public void setHtml(final String html, ImageProvider imageProvider) {
        // Stored immediately so getHtml and hasHtml reflect the new text at once. The background
        // task reads it back through getHtml(), so a later call before the task runs makes it
        // parse the newer html.
        this.html = html;
        final int version = ++htmlVersion;

        executor.execute(() -> {
            final ImageProvider imgProvider = imageProvider != null ? imageProvider : new DefaultImageProvider();
            // getHtml() passes an empty string in place of null html, which the parser would
            // otherwise reject.
            final HtmlSpanParser instance = new HtmlSpanParser(getContext().getApplicationContext(), getHtml());
            final Spannable spannable = instance.parse(imgProvider);
            // setText runs on the view's thread. Only the result of the latest call is applied.
            handler.post(() -> {
                if (version != htmlVersion) return;
                setImageSpansClickListeners(spannable);
                setText(spannable);
            });
        });
    }

    /** Noop image provider. */
    private static class DefaultImageProvider implements ImageProvider {
        @Override
        public Drawable getDrawable(Context context, String imgSrc) {
            // A null drawable means no image for that source.
            return null;
        }
    }

    /**
     * Interface for listening to click on images.
     */
    public interface ImageClickListener {
        /**
         * Called when image was clicked.
         *
         * @param imageUrl image source.
         */
        void onImageClick(String imageUrl);
    }
}
