package unnamed;

/**
 * App-wide holder whose refresh reloads the library lists. Nothing in this build creates one, so
 * hasInstance stays false.
 */
public final class AppManager {
    private static AppManager instance;

    private AppManager() {
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void refresh() {
        CommandBus.post(new RefreshEvent());
    }
}
