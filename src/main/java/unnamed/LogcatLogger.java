package unnamed;

/**
 * Forwards each log message to the shared log manager.
 */
final class LogcatLogger implements LogSink.Logger {
    @Override
    public void log(String message) {
        // Looks up the shared manager on every call instead of keeping a reference.
        LogManager.get().log(message);
    }
}
