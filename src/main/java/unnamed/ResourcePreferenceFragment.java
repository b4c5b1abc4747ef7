package unnamed;

import android.os.Bundle;

/**
 * The fragment for preferences screen.
 */
public abstract class ResourcePreferenceFragment extends android.support.v7.preference.r {

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        int resourceId = this.getPreferencesResId();
        // A non-positive id means no preference resource, and d is not called.
        if (resourceId > 0) {
            this.d(resourceId);
        }
    }

    protected abstract int getPreferencesResId();
}
