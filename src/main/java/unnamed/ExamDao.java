package unnamed;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO for ExamRecord rows (table exams). Every SQLException is rethrown wrapped in an unchecked
 * RuntimeException.
 */
public class ExamDao extends BaseDao<ExamRecord> {
    public ExamDao(ConnectionSource connectionSource) {
        super(connectionSource, ExamRecord.class);
    }

    /**
     * Ids of the exams made from the given library items, in ascending id order.
     */
    public List<Long> findIdsFor(List<Long> libraryIds) {
        try {
            List<Long> result = new ArrayList<>();
            for (ExamRecord exam : getDao().queryBuilder().orderBy("_id", true)
                    .where().in("exam_library_item_id", libraryIds).query()) {
                result.add(exam.getId());
            }
            return result;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Distinct ids of the categories that still hold an exam. Exams at the root add none.
     */
    public List<Long> findRemainingIds() {
        try {
            List<Long> result = new ArrayList<>();
            GenericRawResults<String[]> rawResults = getDao().queryBuilder()
                    .distinct().selectColumns("category_id")
                    .where().isNotNull("category_id")
                    .queryRaw();
            for (String[] row : rawResults) {
                result.add(Long.valueOf(row[0]));
            }
            rawResults.close();
            return result;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Fills the exam_was_started column: an exam counts as started when any session refers to it.
     */
    public void add(SessionDao sessionDao) {
        try {
            for (ExamRecord exam : findAll()) {
                exam.setStarted(sessionDao.getDao().queryBuilder().where().eq("exam_id", exam.getId()).countOf() > 0);
                update(exam);
            }
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * A null id lists the exams at the root.
     */
    public List<ExamRecord> findByCategoryId(Long categoryId) {
        try {
            Where<ExamRecord, Long> where = getDao().queryBuilder().where();
            if (categoryId != null) {
                where.eq("category_id", categoryId);
            } else {
                where.isNull("category_id");
            }
            return where.query();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * A null category lists the exams at the root.
     */
    public List<ExamRecord> findByCategory(Category category) {
        return findByCategoryId(category != null ? category.getId() : null);
    }

    /**
     * The exams of the category and of every category below it.
     */
    public List<ExamRecord> getExamsInCategory(DatabaseHelper helper, Category category) {
        List<ExamRecord> result = new ArrayList<>(findByCategory(category));
        for (Category descendant : helper.getCategoryDao().listDescendants(category)) {
            result.addAll(findByCategory(descendant));
        }
        return result;
    }

    public long countExamsInCategory(DatabaseHelper helper, Category category) {
        return getExamsInCategory(helper, category).size();
    }

    /**
     * Whether a record of the library entry stands in the category (a null id is the root).
     */
    public boolean exists(Long categoryId, ExamLibrary library) {
        try {
            Where<ExamRecord, Long> where = getDao().queryBuilder().where();
            where.eq("exam_library_item_id", library.getId()).and();
            if (categoryId != null) {
                where.eq("category_id", categoryId);
            } else {
                where.isNull("category_id");
            }
            return where.countOf() > 0;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Whether another exam record uses a library entry with the same file hash as this one's.
     */
    public boolean hasDuplicate(ExamRecord exam, ImportTaskDao libraryDao) {
        ExamLibrary library = libraryDao.findById(exam.getExamLibraryItemId());
        if (library == null || library.getFileName() == null) return false;
        List<Long> libraryIds = new ArrayList<>();
        for (ExamLibrary same : libraryDao.findByHash(library.getFileName())) {
            libraryIds.add(same.getId());
        }
        for (Long id : findIdsFor(libraryIds)) {
            if (!id.equals(exam.getId())) return true;
        }
        return false;
    }
}
