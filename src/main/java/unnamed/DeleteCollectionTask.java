package unnamed;

import java.util.concurrent.Callable;

/**
 * Batch task of BaseDao.deleteAll: deletes every entity in iteration order.
 */
class DeleteCollectionTask<T> implements Callable<Void> {

    final BaseDao<T> dao;
    final Iterable<T> entities;

    DeleteCollectionTask(BaseDao<T> dao, Iterable<T> entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public Void call() {
        for (T entity : entities) {
            dao.delete(entity);
        }
        return null;
    }
}
