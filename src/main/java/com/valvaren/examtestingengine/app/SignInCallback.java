/*
 * Bridges drive sign-in to the caller's callback. On success it stores the new client in the
 * application's atomic reference before reporting success with a null result; on failure it passes
 * the error through unchanged.
 */
package com.valvaren.examtestingengine.app;

import android.content.Context;

import unnamed.ContextAwareCallback;
import unnamed.DriveClient;
import unnamed.ServiceError;
import unnamed.TaskCallback;

class SignInCallback extends ContextAwareCallback<DriveClient> {
    final ExamTestingEngineApplication app;
    final TaskCallback callback;

    SignInCallback(final ExamTestingEngineApplication app, final Context context, final TaskCallback callback) {
        super(context);
        this.app = app;
        this.callback = callback;
    }

    @Override
    public void onSuccess(DriveClient clientInstance) {
        app.oneDriveClient.set(clientInstance);
        callback.onSuccess(null);
    }

    @Override
    public void onFailure(final ServiceError exception) {
        callback.onFailure(exception);

    }
}
