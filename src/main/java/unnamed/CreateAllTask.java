package unnamed;

import java.util.concurrent.Callable;

/**
 * Batch task of BaseDao.createAll: creates every entity in iteration order.
 */
class CreateAllTask<T> implements Callable<Void> {

    final BaseDao<T> dao;
    final Iterable<T> entities;

    CreateAllTask(BaseDao<T> dao, Iterable<T> entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public Void call() {
        for (T entity : entities) {
            dao.add(entity);
        }
        return null;
    }
}
