/*
 * Stand-in for Groundy's TaskResult (com.telly.groundy, not served): how a task ended and the
 * values its callbacks receive. See Groundy.
 */
package com.telly.groundy;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.annotation.Annotation;

public class TaskResult {
    private final Class<? extends Annotation> callback;
    private final Bundle data = new Bundle();

    TaskResult(Class<? extends Annotation> callback) {
        this.callback = callback;
    }

    Class<? extends Annotation> getCallback() {
        return callback;
    }

    Bundle getData() {
        return data;
    }

    public TaskResult add(String key, boolean value) {
        data.putBoolean(key, value);
        return this;
    }

    public TaskResult add(String key, String value) {
        data.putString(key, value);
        return this;
    }

    public TaskResult add(String key, Parcelable value) {
        data.putParcelable(key, value);
        return this;
    }

    public TaskResult add(String key, Serializable value) {
        data.putSerializable(key, value);
        return this;
    }
}
