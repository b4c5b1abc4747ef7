/*
 * Stand-in for the OneDrive SDK's LoggerLevel (com.onedrive.sdk.logger, not served): how much its
 * logger writes.
 */
package unnamed;

public enum LogEntry {
    Error
}
