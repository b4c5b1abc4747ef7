/*
 * Edit text that every constructor switches to FontProvider's semibold typeface.
 */
package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.valvaren.examtestingengine.util.FontProvider;

public class MyEditText extends AppCompatEditText {


    public MyEditText(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Runs after super in every constructor, so the semibold typeface overrides anything the XML
     * attributes set.
     */
    private void init(Context context) {
        Typeface typeface = FontProvider.getSemiboldTypeface(context);
        this.setTypeface(typeface);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }


}
