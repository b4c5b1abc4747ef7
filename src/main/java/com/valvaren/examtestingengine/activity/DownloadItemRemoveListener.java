/*
 * Reacts to a confirmation about one entry of the download list and returns true only when an
 * entry was removed. Nothing changes once downloads have started, and index -1 only shrinks the
 * list's height. Otherwise, when fromDropbox is set, the entry is dropped from its parallel lists
 * and startDownloads runs again.
 */
package com.valvaren.examtestingengine.activity;

import android.view.ViewGroup;

class DownloadItemRemoveListener implements DownloadExamFileActivity.ConfirmListener {
    final DownloadExamFileActivity activity;

    DownloadItemRemoveListener(final DownloadExamFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConfirm(final boolean b, final int n) {
        if (this.activity.started) {
            return false;
        }
        if (n == -1) {
            final ViewGroup.LayoutParams layoutParams = this.activity.views.examsList.getLayoutParams();
            // Scales the height by count/(count+1) in integer math, so 500 px with 4 items becomes
            // 400.
            layoutParams.height = layoutParams.height * this.activity.views.examsList.getAdapter().getCount() / (1 + this.activity.views.examsList.getAdapter().getCount());
            this.activity.views.examsList.setLayoutParams(layoutParams);
            this.activity.views.examsList.invalidate();
            return false;
        }
        if (!this.activity.fromDropbox) {
            return false;
        }
        // For local files, examFiles, examNames and folderIds are aligned by index, so all three
        // lose the same position and totalCount follows the new size.
        if (this.activity.fromLocal) {
            this.activity.examFiles.remove(n);
            this.activity.examNames.remove(n);
            this.activity.folderIds.remove(n);
            this.activity.totalCount = this.activity.examFiles.size();
        }
        else {
            // Any exception here, such as an index out of range, is swallowed, and the adapter
            // refresh below still runs.
            try {
                this.activity.requestItems.remove(n);
                this.activity.folderIds.remove(n);
                this.activity.totalCount = this.activity.requestItems.size();
            }
            catch (Exception ex) {}
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.views.examsList.invalidate();
        this.activity.startDownloads();
        return true;
    }
}
