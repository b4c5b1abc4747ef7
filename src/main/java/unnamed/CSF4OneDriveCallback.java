package unnamed;

import android.content.Context;

/**
 * Result of the OneDrive sign-in started from the cloud settings page: on success the OneDrive row
 * is shown as connected.
 */
class CSF4OneDriveCallback extends AsyncLoadTask<Void> {
    final CloudPreferenceFragment fragment;

    CSF4OneDriveCallback(CloudPreferenceFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
        fragment.setOneDriveOn();
    }
}
