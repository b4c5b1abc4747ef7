/*
 * An ImageButton that always measures square: it lets ImageButton measure as usual and then cuts
 * the longer side down to the shorter one. The constructors only pass their arguments through to
 * ImageButton.
 */
package com.valvaren.examtestingengine.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SquareImageButton extends ImageButton {
    public SquareImageButton(Context context) {
        super(context);
    }

    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This constructor form of ImageButton exists only from API 21, which the TargetApi annotation
     * marks.
     */
    @TargetApi(21)
    public SquareImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call must come first, because it sets the measured width and height that are
        // read back and possibly reduced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (width != height) {
            // Both sides become the smaller measured side, so 40x56 measures as 40x40.
            final int smaller = Math.min(width, height);
            setMeasuredDimension(smaller, smaller);
        }
    }
}
