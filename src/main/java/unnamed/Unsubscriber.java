/*
 * Function that unsubscribes the given subscription and always returns TRUE.
 */
package unnamed;

final class Unsubscriber implements Function2<Subscription, Boolean> {

    @Override
    public Boolean call(Subscription subscription) {
        subscription.unsubscribe();

        return Boolean.TRUE;
    }
}
