/*
 * Logging contract: info and error messages, plus recording log entries and reading them back.
 */
package unnamed;

public interface Logger3
{
    void info(String message);

    void error(String message, Throwable throwable);

    void record(LogEntry entry);

    LogEntry getHistory();
}
