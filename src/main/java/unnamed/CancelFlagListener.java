/*
 * Dialog cancel listener that clears the running flag in the state of its DownloadController.
 */
package unnamed;

import android.content.DialogInterface;

class CancelFlagListener implements DialogInterface.OnCancelListener {
    CancelFlagListener(DownloadController wrap) {
        this.owner = wrap;
    }

    final DownloadController owner;

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.state.running = false;
    }
}
