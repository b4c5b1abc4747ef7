/*
 * TextView that each of its four constructors switches to FontProvider's medium typeface.
 */
package com.valvaren.examtestingengine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvaren.examtestingengine.util.FontProvider;

@SuppressLint("AppCompatCustomView")
public class MyFontMedium extends TextView
{

    public MyFontMedium(Context context)
    {
        super(context);
        this.init(context);
    }

    /**
     * Called after super in every constructor, including the one with a default style resource, so
     * the medium typeface replaces any font set by the style or the layout.
     */
    private void init(Context context)
    {
        Typeface typeface = FontProvider.getMediumTypeface(context);
        this.setTypeface(typeface);
    }

    public MyFontMedium(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.init(context);
    }

    public MyFontMedium(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    public MyFontMedium(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

}
