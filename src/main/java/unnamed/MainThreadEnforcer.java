package unnamed;

import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Ensures that a {@link Bus} is only accessed from the main thread.
 */
final class MainThreadEnforcer implements ThreadEnforcer {

    @Override
    public void enforce(Bus event) {
        // Threads without a looper get null, which also fails this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(
                "Event bus " + event + " accessed from non-main thread " + Looper.myLooper());
        }
    }

}
