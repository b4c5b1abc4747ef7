package unnamed;

import android.os.Bundle;

/**
 * The fragment for preferences screen.
 */
public abstract class ResourcePreferenceFragment extends android.support.v7.preference.PreferenceFragmentCompat {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resourceId = this.getPreferencesResId();
        // A non-positive id means no preference resource, and addPreferencesFromResource is not called.
        if (resourceId > 0) {
            this.addPreferencesFromResource(resourceId);
        }
    }

    protected abstract int getPreferencesResId();
}
