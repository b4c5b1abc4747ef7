/*
 * Button that every constructor switches to FontProvider's bold typeface.
 */
package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.valvaren.examtestingengine.util.FontProvider;

public class MyButtonBold extends AppCompatButton {

    public MyButtonBold(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Runs after the superclass has applied XML attributes, so this typeface wins over any font
     * set in the layout.
     */
    private void init(Context context) {
        Typeface typeface = FontProvider.getBoldTypeface(context);
        this.setTypeface(typeface);
    }

    public MyButtonBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public MyButtonBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }
}
