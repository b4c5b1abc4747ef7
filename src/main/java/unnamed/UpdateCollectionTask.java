package unnamed;

import java.util.concurrent.Callable;

/**
 * Batch task of BaseDao.updateAll: stores every entity in iteration order, updating the row with
 * its id or creating it when the table has no such row yet.
 */
class UpdateCollectionTask<T> implements Callable<Void> {

    final BaseDao<T> dao;
    final Iterable<T> entities;

    UpdateCollectionTask(BaseDao<T> dao, Iterable<T> entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public Void call() {
        for (T entity : entities) {
            dao.getDao().createOrUpdate(entity);
        }
        return null;
    }
}
