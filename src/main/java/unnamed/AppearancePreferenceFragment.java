/*
 * Shows the appearance settings screen from a preference XML resource and opens a custom dialog
 * fragment for text-size preferences, leaving other preference types to the base class. A key
 * listener handed to the factory method is kept in a static field shared by every instance.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.view.View;

import com.valvaren.examtestingengine.preference.TextSizeDialogPreference;

/**
 * Appearance settings
 */

public class AppearancePreferenceFragment extends ResourcePreferenceFragment {

    static View.OnKeyListener keyListener;

    /**
     * The listener is stored before construction, so each call replaces the listener seen by all
     * existing instances.
     */
    public static AppearancePreferenceFragment create(View.OnKeyListener listener) {
        keyListener = listener;
        return new AppearancePreferenceFragment();
    }

    @Override
    protected int getPreferencesResId() {
        return com.valvaren.examtestingengine.R.xml.appearance_preferences;
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {

        if (preference instanceof TextSizeDialogPreference) {

            // The dialog gets the preference key and a TextSizeListener bound to this fragment;
            // setting this fragment as target lets the dialog reach back to it.
            android.support.v4.app.DialogFragment dialogFragment = ((TextSizeDialogPreference) preference).newInstance(preference.getKey(), new TextSizeListener(this));
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), null);

        } else {

            super.onDisplayPreferenceDialog(preference);
        }
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

}
