package unnamed;

/**
 * A stored value that does not unobfuscate to a value of its key.
 */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
