package unnamed;

/**
 * Posted on the event bus when the exam library changed and the lists must be reloaded.
 */
public class RefreshEvent {
}
