/*
 * Named task that reports a reset to the owner's listener for one index and entry, then drops that
 * index from the owner's pending requests.
 */
package unnamed;

class EntryRemovalTask extends NamedRunnable {

    final TransferManager owner;
    final int index;
    final CancelReason entry;

    EntryRemovalTask(final TransferManager owner, final String format, final Object[] args,
                     final int index, final CancelReason entry) {
        super(format, args);
        this.owner = owner;
        this.index = index;
        this.entry = entry;
    }

    @Override
    public void execute() {
        // The listener is notified before the removal, so it can still see the pending request.
        owner.resetListener.onReset(index, entry);

        // Synchronizing on owner serializes this removal with any other code that locks owner.
        synchronized (owner) { owner.pendingRequests.remove(index); }
    }
}
