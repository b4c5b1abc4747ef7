/*
 * TextView that every constructor switches to FontProvider's semibold typeface.
 */
package com.valvaren.examtestingengine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvaren.examtestingengine.util.FontProvider;

@SuppressLint("AppCompatCustomView")
public class MyFontSemiBold extends TextView {

    public MyFontSemiBold(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Called after super in each constructor, so the semibold typeface wins over any font set by
     * the XML attributes or style.
     */
    private void init(Context context) {
        Typeface typeface = FontProvider.getSemiboldTypeface(context);
        this.setTypeface(typeface);
    }

    public MyFontSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public MyFontSemiBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }
}
