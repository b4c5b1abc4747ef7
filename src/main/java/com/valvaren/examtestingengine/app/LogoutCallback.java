/*
 * Completes a logout: on success it clears the application's client reference, so
 * getOneDriveClient returns null; on failure it shows the error in a long toast and leaves the
 * client in place.
 */
package com.valvaren.examtestingengine.app;

import android.widget.Toast;

import unnamed.ServiceError;
import unnamed.TaskCallback;

/**
 * Callback implementation to handle logout completion.
 */
class LogoutCallback implements TaskCallback<Void> {

    final ExamTestingEngineApplication app;

    LogoutCallback(final ExamTestingEngineApplication app) {
        this.app = app;
    }

    @Override
    public void onSuccess(Void authInfo) {
        app.oneDriveClient.set(null);
    }

    @Override
    public void onFailure(final ServiceError error) {
        Toast.makeText(app.getBaseContext(),
                "Logout error " + error,
                Toast.LENGTH_LONG).show();
    }
}
