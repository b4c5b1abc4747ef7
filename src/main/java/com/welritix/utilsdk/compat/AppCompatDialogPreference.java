package com.welritix.utilsdk.compat;

import android.content.Context;
import android.support.v7.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * Dialog preference of the support preference library for screens built on
 * PreferenceFragmentCompat. The dialog itself is shown by the hosting fragment.
 */
public abstract class AppCompatDialogPreference extends DialogPreference {

    public AppCompatDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AppCompatDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppCompatDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatDialogPreference(Context context) {
        super(context);
    }
}
