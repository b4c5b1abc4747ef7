/*
 * Deletes each id through the DAO, with one deleteById call per element in iteration order, and
 * returns null when done.
 */
package unnamed;

import java.util.concurrent.Callable;

class LongIdTask implements Callable<Void> {

    final BaseDao handler;
    final Iterable ids;

    LongIdTask(BaseDao handler, Iterable ids) {
        this.handler = handler;
        this.ids = ids;
    }

    @Override public Void call() {
            for (Long id : (Iterable<Long>) ids) {
                handler.deleteById(id);
            }
            return null;
        }
}
