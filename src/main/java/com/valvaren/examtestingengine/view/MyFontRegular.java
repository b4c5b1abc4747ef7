/*
 * TextView that every constructor switches to FontProvider's regular typeface.
 */
package com.valvaren.examtestingengine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvaren.examtestingengine.util.FontProvider;

@SuppressLint("AppCompatCustomView")
public class MyFontRegular extends TextView {

    public MyFontRegular(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Runs after super in each constructor, so the regular typeface replaces any font the layout
     * or style applied.
     */
    private void init(Context context) {
        Typeface typeface = FontProvider.getRegularTypeface(context);
        this.setTypeface(typeface);
    }

    public MyFontRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public MyFontRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

}
