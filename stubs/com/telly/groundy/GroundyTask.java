/*
 * Stand-in for Groundy's GroundyTask (com.telly.groundy, not served): the work of one background
 * task, run by Groundy off the main thread. See Groundy.
 */
package com.telly.groundy;

import android.content.Context;
import android.os.Bundle;

import com.telly.groundy.annotations.OnCancel;
import com.telly.groundy.annotations.OnFailure;
import com.telly.groundy.annotations.OnProgress;
import com.telly.groundy.annotations.OnSuccess;

public abstract class GroundyTask {
    private Context context;
    private Bundle args;
    private TaskHandler handler;
    private volatile boolean quitting;

    void attach(Context context, Bundle args, TaskHandler handler) {
        this.context = context;
        this.args = args;
        this.handler = handler;
    }

    void quit() {
        quitting = true;
    }

    /**
     * Runs on the task's thread before doInBackground.
     */
    protected void onCreate() {
    }

    protected abstract TaskResult doInBackground();

    public Context getContext() {
        return context;
    }

    public Bundle getArgs() {
        return args;
    }

    protected String getStringArg(String key) {
        return args.getString(key);
    }

    protected boolean getBooleanArg(String key) {
        return args.getBoolean(key);
    }

    protected long getLongArg(String key) {
        return args.getLong(key);
    }

    protected TaskResult succeeded() {
        return new TaskResult(OnSuccess.class);
    }

    protected TaskResult failed() {
        return new TaskResult(OnFailure.class);
    }

    protected TaskResult cancelled() {
        return new TaskResult(OnCancel.class);
    }

    /**
     * True once the task has been cancelled; a long task checks it and returns cancelled().
     */
    public boolean isQuitting() {
        return quitting;
    }

    /**
     * Hands the values of extraData to the @OnProgress callbacks.
     */
    public void updateProgress(int progress, Bundle extraData) {
        handler.deliver(OnProgress.class, extraData);
    }
}
