package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.support.v7.preference.ListPreference;
import android.util.AttributeSet;

import com.valvaren.examtestingengine.R;

/**
 * This class is used to style our listPreference dialog the same way as the application.
 */
public class MyListPreference extends ListPreference
{

    public MyListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.applyTheme(context);
    }

    /**
     * setTheme changes the theme of the context passed in, so it also applies to anything later
     * inflated from that context, not only this preference's dialog.
     */
    private void applyTheme(Context context)
    {
        context.setTheme(R.style.AppCompatAlertDialogStyle);
    }

    public MyListPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.applyTheme(context);
    }

    public MyListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.applyTheme(context);
    }

    public MyListPreference(Context context)
    {
        super(context);
        this.applyTheme(context);
    }

}
