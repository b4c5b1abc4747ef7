/*
 * Text span that draws and measures its range with a given Typeface and text size. It fakes bold
 * or italic when the paint's previous typeface had a style the new one lacks. The draw and measure
 * callbacks both go through the same helper, so the measured width matches what is drawn.
 */
package com.valvaren.examtestingengine.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan
{
    private final Typeface typeface;
    private final float textSize;

    /**
     * @param family The font family for this typeface.  Examples include
     *               "monospace", "serif", and "sans-serif"
     * @param type   The typeface
     */
    public CustomTypefaceSpan(String family, Typeface type, float textSize)
    {
        super(family);
        this.typeface = type;
        this.textSize = textSize;
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        applyCustomTypeFace(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint)
    {
        applyCustomTypeFace(paint, typeface);
    }

    private void applyCustomTypeFace(Paint paint, Typeface tf)
    {
        int oldStyle;

        Typeface old = paint.getTypeface();
        if (old == null)
        {
            oldStyle = 0;
        }
        else
        {
            oldStyle = old.getStyle();
        }

        // Holds the style bits the old typeface had and the new one lacks. For example, old
        // BOLD_ITALIC over a NORMAL typeface keeps both bits, so bold is faked and the text is
        // skewed by -0.25. A null old typeface counts as style 0, so nothing is faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0)
        {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0)
        {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTextSize(textSize);
        paint.setTypeface(tf);
    }
}
