/*
 * Runnable that, when run, switches the fragment's OneDrive setting on, but only if its
 * oneDriveLoggedIn flag is already set.
 */
package unnamed;

class ActivityRefreshTask implements Runnable
{
    /**
     * Fragment whose OneDrive state is checked and updated on each run.
     */
    final CloudPreferenceFragment owner;

    ActivityRefreshTask(CloudPreferenceFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run()
    {
        if (owner.oneDriveLoggedIn) {
            owner.setOneDriveOn();
        }
    }
}
