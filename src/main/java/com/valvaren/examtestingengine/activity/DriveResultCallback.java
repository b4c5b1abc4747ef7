/*
 * Connects an asynchronous Drive metadata query to the GoogleDriveExamActivity that created the
 * callback. The activity receives only the metadata buffer taken from the result, not the result
 * object itself.
 */
package com.valvaren.examtestingengine.activity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.drive.DriveApi;

/**
 * Hands each delivered result on to onDriveFilesLoaded; a failure status is ignored.
 */
class DriveResultCallback extends ResultCallbacks<DriveApi.MetadataBufferResult> {

    final GoogleDriveExamActivity driveActivity;

    DriveResultCallback(GoogleDriveExamActivity parent) {
        this.driveActivity = parent;
    }

    @Override
    public void onSuccess(DriveApi.MetadataBufferResult value) {
        driveActivity.onDriveFilesLoaded(value.getMetadataBuffer());
    }

    @Override
    public void onFailure(Status status) {

    }
}
