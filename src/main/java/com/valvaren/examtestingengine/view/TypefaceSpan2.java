/*
 * A text span that puts the app's semibold or regular typeface, a fixed text color and subpixel
 * rendering on the paint for both drawing and measuring. The typeface is chosen once in the
 * constructor: the name "bold" picks the semibold face from FontProvider, and any other name picks
 * the regular one.
 */
package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

import com.valvaren.examtestingengine.util.FontProvider;

/**
 * Span that applies the app's regular or bold typeface and a text color.
 */
public class TypefaceSpan2 extends MetricAffectingSpan {

    private Typeface typeface;
    private final int textColor;
    private static LruCache<String, Typeface> typefaceCache = new LruCache<>(12);

    public TypefaceSpan2(Context mContext, String typefaceName, int textColor, int linkColor) {
        this.textColor = textColor;
        if (typeface == null) {
            // typefaceName must not be null, since equals is called on it.
            if(typefaceName.equals("bold")){
                typeface = FontProvider.getSemiboldTypeface(mContext);

            }else {
                typeface = FontProvider.getRegularTypeface(mContext);
            }
        }

    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);
        tp.setColor(textColor);

        // Subpixel text is added to the paint's existing flags without clearing any of them.
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
       // Measuring uses the same typeface as drawing, so line breaks and widths match the text
       // that is painted.
       tp.setTypeface(typeface);
        tp.setColor(textColor);

        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
