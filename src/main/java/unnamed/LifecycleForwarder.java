/*
 * Passes each of the seven activity lifecycle callbacks, with its arguments unchanged, to a
 * LifecycleTracker.Callbacks listener. This lets that listener be registered with an Application
 * as ActivityLifecycleCallbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class LifecycleForwarder implements Application.ActivityLifecycleCallbacks {
    /**
     * Registration this forwarder belongs to, held alongside the listener.
     */
    final LifecycleTracker.Registration outer;
    final LifecycleTracker.Callbacks lifecycleListener;

    /**
     * Both references are stored as given. Every callback calls the listener, so it must be
     * non-null by the time the application delivers one.
     */
    LifecycleForwarder(LifecycleTracker.Registration registration, LifecycleTracker.Callbacks listener) {
        outer = registration;
        lifecycleListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        lifecycleListener.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        lifecycleListener.onActivityStopped(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        lifecycleListener.onActivityStarted(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        lifecycleListener.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lifecycleListener.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        lifecycleListener.onActivityPaused(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        lifecycleListener.onActivityDestroyed(activity);
    }
}
