/*
 * Logging contract keyed by tag and level: println takes a numeric level, printlnWithFlag adds an
 * immediate flag, and isEnabled reports whether a tag and level are on. Verbose, debug and info
 * have Throwable overloads; warning and error do not.
 */
package unnamed;

public interface Logger2 {

    void println(int level,
                 String tag, String msg);

    void printlnWithFlag(int level,
                         String tag, String msg, boolean immediate);

    void verbose(String tag, String message);

    void verbose(String tag, String message, Throwable t);

    boolean isEnabled(String tag, int level);

    void debug(String tag, String message);

    void debug(String tag, String message, Throwable t);

    void info(String tag, String message);

    void info(String tag, String message, Throwable t);

    void warning(String tag, String message);

    void error(String tag, String message);
}
