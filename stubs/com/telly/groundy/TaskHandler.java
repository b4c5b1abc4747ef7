/*
 * Stand-in for Groundy's TaskHandler (com.telly.groundy, not served): the handle of a queued task,
 * kept across a configuration change through its parcel. See Groundy.
 */
package com.telly.groundy;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.telly.groundy.annotations.OnCancel;
import com.telly.groundy.annotations.OnStart;
import com.telly.groundy.annotations.Param;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskHandler implements Parcelable {
    public static final Creator<TaskHandler> CREATOR = new Creator<TaskHandler>() {
        @Override
        public TaskHandler createFromParcel(Parcel source) {
            return GroundyManager.find(source.readLong());
        }

        @Override
        public TaskHandler[] newArray(int size) {
            return new TaskHandler[size];
        }
    };

    private final long id;
    private final GroundyTask task;
    private final List<Object> callbacks = new CopyOnWriteArrayList<>();

    TaskHandler(long id, GroundyTask task, List<Object> callbacks) {
        this.id = id;
        this.task = task;
        this.callbacks.addAll(callbacks);
    }

    long getId() {
        return id;
    }

    boolean runs(Class<? extends GroundyTask> taskClass) {
        return task != null && task.getClass() == taskClass;
    }

    void addCallbacks(Object... handlers) {
        callbacks.addAll(Arrays.asList(handlers));
    }

    /**
     * Runs on the queue's thread. A task cancelled while it waited does not start.
     */
    void run() {
        if (task.isQuitting()) {
            deliver(OnCancel.class, new Bundle());
            return;
        }
        deliver(OnStart.class, new Bundle());
        TaskResult result;
        try {
            task.onCreate();
            result = task.doInBackground();
        } catch (RuntimeException e) {
            result = task.failed();
        }
        deliver(result.getCallback(), result.getData());
    }

    void deliver(final Class<? extends Annotation> type, final Bundle values) {
        GroundyManager.post(new Runnable() {
            @Override
            public void run() {
                for (Object callback : callbacks) {
                    invoke(callback, type, values);
                }
            }
        });
    }

    private void invoke(Object callback, Class<? extends Annotation> type, Bundle values) {
        for (Method method : callback.getClass().getMethods()) {
            Annotation annotation = method.getAnnotation(type);
            if (annotation == null || !Arrays.asList(tasksOf(annotation)).contains(task.getClass())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] arguments = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                for (Annotation parameter : method.getParameterAnnotations()[i]) {
                    if (parameter instanceof Param) {
                        arguments[i] = values.get(((Param) parameter).value());
                    }
                }
                if (arguments[i] == null && types[i] == boolean.class) {
                    arguments[i] = false;
                } else if (arguments[i] == null && types[i].isPrimitive()) {
                    arguments[i] = types[i] == long.class ? (Object) 0L : (Object) 0;
                }
            }
            try {
                method.setAccessible(true);
                method.invoke(callback, arguments);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Class<?>[] tasksOf(Annotation annotation) {
        try {
            return (Class<?>[]) annotation.annotationType().getMethod("value").invoke(annotation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks the task to stop; it is told through isQuitting(). The listener is not used.
     */
    public void cancel(Context context, int reason, Object cancelListener) {
        if (task != null) {
            task.quit();
        }
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    public void removeCallbacks() {
        callbacks.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }
}
