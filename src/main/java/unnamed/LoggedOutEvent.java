package unnamed;

/**
 * Posted on the event bus after the user logged out.
 */
public class LoggedOutEvent {
}
