/*
 * Callback that, when called, removes one timed action from the queue of its parent worker; both
 * the worker and the action are fixed at construction.
 */
package unnamed;

class RemoveSubscriptionAction implements VoidCallback {
        final TrampolineScheduler.Worker parent;
        final TrampolineScheduler.TimedAction subscription;
        RemoveSubscriptionAction(TrampolineScheduler.Worker parent, TrampolineScheduler.TimedAction subscription) {
            this.parent = parent;
            this.subscription = subscription;
        }
        @Override
        public void call() {
            parent.queue.remove(subscription);
        }
        
    }
