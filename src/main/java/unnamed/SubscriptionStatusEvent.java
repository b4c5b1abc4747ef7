package unnamed;

/**
 * Posted on the event bus when the subscription state may have changed.
 */
public class SubscriptionStatusEvent {
}
