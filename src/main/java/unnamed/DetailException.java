/*
 * Unchecked exception that keeps its message only in detail; the superclass is built without one.
 */
package unnamed;

public class DetailException extends RuntimeException {
    private final String detail;

    public String getDetail() {
        return detail;
    }

    public DetailException(String message) {
        this.detail = message;
    }
}
