package unnamed;

import android.support.v4.app.Fragment;

/**
 * Registers a fragment's event listeners on the app's event bus (CommandBus) while the fragment is
 * resumed.
 */
public final class EventBusHelper {
    /**
     * The fragment whose listeners are being registered or unregistered.
     */
    private static Fragment fragment;

    private EventBusHelper() {
    }

    public static void setFragment(Fragment fragment) {
        EventBusHelper.fragment = fragment;
    }

    public static void register(Listener listener) {
        CommandBus.register(listener);
    }

    public static void unregister(Listener listener) {
        CommandBus.unregister(listener);
    }

    /**
     * An object whose {@code @Subscribe} methods receive the bus events.
     */
    public interface Listener {
    }
}
