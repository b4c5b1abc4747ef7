/*
 * Adds an integer error code to a TextValueBase built from the given message.
 */
package unnamed;

public class ErrorCodeException extends TextValueBase {
    private final int code;

    public ErrorCodeException(String message, int errorCode) {
        super(message);
        this.code = errorCode;
    }

    public int getCode() {
        return code;
    }
}
