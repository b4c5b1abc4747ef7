package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.support.v7.preference.ListPreference;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.valvaren.examtestingengine.R;

/**
 * This class is used to style our listPreference dialog the same way as the application.
 */
public class MyListPreference extends ListPreference
{

    public MyListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(applyTheme(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The style goes on a wrapper of this preference's own, so the context passed in, which the
     * whole preference screen shares, keeps its theme.
     */
    private static Context applyTheme(Context context)
    {
        return new ContextThemeWrapper(context, R.style.AppCompatAlertDialogStyle);
    }

    public MyListPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(applyTheme(context), attrs, defStyleAttr);
    }

    public MyListPreference(Context context, AttributeSet attrs)
    {
        super(applyTheme(context), attrs);
    }

    public MyListPreference(Context context)
    {
        super(applyTheme(context));
    }

}
