package unnamed;

/**
 * The licence server could not be asked for an exam's key.
 */
public class NetworkException extends RuntimeException {
    public NetworkException(Exception cause) {
        super(cause);
    }
}
