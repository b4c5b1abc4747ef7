/*
 * Final exception type that is built from either a message or a cause.
 */
package unnamed;

public final class EngineException extends ExceptionBase {
    public EngineException(String message) {
        super(message);
    }

    public EngineException(Throwable cause) {
        super(cause);
    }
}
