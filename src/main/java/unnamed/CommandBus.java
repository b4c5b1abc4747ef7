package unnamed;

import com.squareup.otto.Bus;

/**
 * The app's event bus: screens register while resumed and receive the events posted to it in
 * their {@code @Subscribe} methods.
 */
public final class CommandBus {
    private static final Bus bus = new Bus();

    private CommandBus() {
    }

    public static void register(Object object) {
        bus.register(object);
    }

    public static void unregister(Object object) {
        bus.unregister(object);
    }

    public static void post(Object event) {
        bus.post(event);
    }
}
