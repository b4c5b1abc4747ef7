/*
 * Runs a named task that, if the owner's request observer agrees, resets the stream for one
 * request id with a cancel reason and then drops that id from the owner's pending requests while
 * holding the owner's lock.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

class CancelRequestTask extends NamedRunnable {
    final TransferManager owner;
    final int requestId;
    final List pendingList;

    CancelRequestTask(TransferManager owner, String name, Object[] tags, int requestId, List pendingList) {
        super(name, tags);
        this.owner = owner;
        this.requestId = requestId;
        this.pendingList = pendingList;
    }

    @Override
    public void execute() {
        // Only cancel when the observer asks for it
        if (!owner.requestObserver.onRequest(requestId, pendingList)) {
            return;
        }

        try {
            owner.writer.resetStream(requestId, CancelReason.CANCEL);
            // The removal is skipped when resetStream throws, because the exception jumps straight
            // past it.
            synchronized (owner) {
                owner.pendingRequests.remove(requestId);
            }
        } catch (IOException e) {
            // Nothing we can do here, silently ignore
        }
    } // execute()
} // CancelRequestTask
