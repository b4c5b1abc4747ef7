/*
 * Generic ORMLite data access for one entity type with Long ids, built over a RuntimeExceptionDao
 * that turns SQL errors into unchecked exceptions. The bulk methods hand task objects to runBatch,
 * which runs them through the DAO's batch mode. Any exception from a batch, a transaction or a
 * query builder comes back wrapped in a RuntimeException.
 */
package unnamed;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class BaseDao<T> {

    private final RuntimeExceptionDao<T, Long> dao;

    public BaseDao(ConnectionSource connectionSource, Class<T> clazz) {
        try {
            this.dao = RuntimeExceptionDao.createDao(connectionSource, clazz);
        } catch (SQLException e) {
            throw new RuntimeException("Could not create DAO instance.", e);
        }
    }

    public void add(T entity) {
        dao.create(entity);
    }

    /**
     * T must be a BaseEntity or the casts throw ClassCastException. createIfNotExists returns
     * either the row already stored or the one just created, and its id is copied onto the
     * caller's object so it carries the stored id in both cases.
     */
    public void addIfNotExists(T entity) {
        BaseEntity existingEntity = (BaseEntity) dao.createIfNotExists(entity);
        ((BaseEntity) entity).setId(existingEntity.getId());
    }

    public void delete(T entity) {
        dao.delete(entity);
    }

    public void update(T entity) {
        dao.update(entity);
    }

    public void addAll(Iterable<T> entities) {
        runBatch(new IterableDispatchCallable(this, entities));
    }

    public void deleteById(Long id) {
        dao.deleteById(id);
    }

    /**
     * Turns a missing row (a null from findById) into an IllegalArgumentException naming the id.
     */
    public T requireById(Long id) {
        T entity = findById(id);

        if (entity == null) {
            throw new IllegalArgumentException(String.format("Entity with id = %s doesn't exist.", id));
        }

        return entity;
    }

    public void deleteByIds(Iterable<Long> ids) {
        runBatch(new LongIdTask(this, ids));
    }

    public void createAll(Iterable<T> entities) {
        runBatch(new CreateAllTask(this, entities));
    }

    public T findById(Long id) {
        return dao.queryForId(id);
    }

    /**
     * Every exception from the callable, checked or not, is rethrown wrapped, so callers only ever
     * see a RuntimeException.
     */
    public void runBatch(Callable<Void> callable) {
        try {
            dao.callBatchTasks(callable);
        } catch (Exception e) {
            throw new RuntimeException("Error occured while batch tasks execute.", e);
        }
    }

    /**
     * The callable runs on the DAO's connection source; ORMLite commits if it returns and rolls
     * back if it throws.
     */
    public <R> R runInTransaction(Callable<R> callable) {
        try {
            return TransactionManager.callInTransaction(dao.getConnectionSource(), callable);
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public void deleteAll(Iterable<T> entities) {
        runBatch(new DeleteCollectionTask(this, entities));
    }

    public List<T> findAll() {
        try {
            return dao.queryBuilder().query();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed. " + e.getMessage(), e);
        }
    }

    public void updateAll(Iterable<T> entities) {
        runBatch(new UpdateCollectionTask(this, entities));
    }

    public RuntimeExceptionDao<T, Long> getDao() {
        return dao;
    }
}
