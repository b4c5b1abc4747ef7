/*
 * A BaseFragment2 that asks AppManager to refresh on each configuration change and supplies no
 * exam record.
 */
package unnamed;

import android.content.res.Configuration;

public class ConfigurationAwareFragment extends BaseFragment2 {

    public static ConfigurationAwareFragment newInstance() {
        return new ConfigurationAwareFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped when no AppManager instance exists yet.
        if (AppManager.hasInstance()) {
            AppManager.getInstance().refresh();
        }
    }

    @Override
    protected ExamRecord getExamRecord() {
        return null;
    }
}
