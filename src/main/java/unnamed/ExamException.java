package unnamed;

/**
 * The licence server turned down the request for an exam's key; the message is the server's.
 */
public class ExamException extends RuntimeException {
    public ExamException(String message) {
        super(message);
    }
}
