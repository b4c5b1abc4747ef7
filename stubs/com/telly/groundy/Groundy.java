/*
 * Stand-in for Groundy (com.telly.groundy), the background-task library of the import and the
 * download, which is not served. Groundy.create(task).arg(...).callback(...).queueUsing(context)
 * runs the tasks one after another off the main thread; progress, success, failure and cancel
 * reach the callback methods annotated for the task (@OnProgress, @OnSuccess, ...) on the main
 * thread, their @Param parameters filled from the task's values.
 */
package com.telly.groundy;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Groundy {
    private final Class<? extends GroundyTask> taskClass;
    private final Bundle args = new Bundle();
    private final List<Object> callbacks = new ArrayList<>();

    private Groundy(Class<? extends GroundyTask> taskClass) {
        this.taskClass = taskClass;
    }

    public static Groundy create(Class<? extends GroundyTask> taskClass) {
        return new Groundy(taskClass);
    }

    public Groundy arg(String key, long value) {
        args.putLong(key, value);
        return this;
    }

    public Groundy arg(String key, int value) {
        args.putInt(key, value);
        return this;
    }

    public Groundy arg(String key, boolean value) {
        args.putBoolean(key, value);
        return this;
    }

    public Groundy arg(String key, String value) {
        args.putString(key, value);
        return this;
    }

    public Groundy arg(String key, Parcelable value) {
        args.putParcelable(key, value);
        return this;
    }

    public Groundy callback(Object... handlers) {
        callbacks.addAll(Arrays.asList(handlers));
        return this;
    }

    public TaskHandler queueUsing(Context context) {
        GroundyTask task;
        try {
            task = taskClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        TaskHandler handler = new TaskHandler(GroundyManager.nextId(), task, callbacks);
        task.attach(context.getApplicationContext(), args, handler);
        GroundyManager.queue(handler);
        return handler;
    }
}
