/*
 * Runs as a named task whose only work is handing one request to the owning job's transfer manager
 * transport; the name and arguments go to NamedRunnable.
 */
package unnamed;

import java.io.IOException;

class SqlStatementTask extends NamedRunnable {

    final TransferManager.Job owner;
    final SlotBitSet request;

    SqlStatementTask(TransferManager.Job owner, String s, Object[] data, SlotBitSet request){
        super(s,data);
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void execute() {

        try {
            owner.transferManager.transport.send(request);
        } catch (IOException e) {
            // send failures are ignored
        }
    }
}
