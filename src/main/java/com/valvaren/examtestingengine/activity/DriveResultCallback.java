package com.valvaren.examtestingengine.activity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.m;
import com.google.android.gms.drive.d;

/**
 * Hands each delivered result on to connectToDrive; a failure status is ignored.
 */
class DriveResultCallback extends m<d.b> {

    final GoogleDriveExamActivity driveActivity;

    DriveResultCallback(GoogleDriveExamActivity parent) {
        this.driveActivity = parent;
    }

    @Override
    public void b(d.b value) {
        driveActivity.connectToDrive(value.a());
    }

    @Override
    public void a(Status status) {

    }
}
