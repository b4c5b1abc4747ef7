/*
 * Reads and prunes a tree of categories kept in one table, where each row points to its parent
 * through parent_category_id and root rows leave that column null. Queries are built with OrmLite
 * through getDao() from BaseDao, and each SQLException is rethrown as RuntimeException. Tree walks
 * go through listByParentId, so listChildren and listDescendants share its rule that a null parent
 * means the roots, and root listings also run checkTableExists first.
 */
package unnamed;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Category access on top of BaseDao; SQL failures surface as unchecked RuntimeException.
 */
public class CategoryDao extends BaseDao<Category> {
    public CategoryDao(ConnectionSource connectionSource) {
        super(connectionSource, Category.class);
    }

    public List<Category> listChildren(Category parent) {
        return listByParentId(parent != null ? parent.getId() : null);
    }

    public Category findByNameAndParent(Long parentId, String name) {
        try {
            // SelectArg binds the name as a query argument instead of writing it into the SQL
            // text, so quotes in a name need no escaping.
            Where<Category, Long> where = getDao().queryBuilder()
                    .where()
                    .eq("name", new SelectArg(name));

            // A null parent id is matched with IS NULL, because SQL equality against NULL matches
            // no row.
            if (parentId != null) {
                where.and().eq("parent_category_id", parentId);
            } else {
                where.and().isNull("parent_category_id");
            }

            // Returns null when no row matches; existsByNameAndParent relies on that to answer
            // false.
            return where.queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Returns whether the category table exists; any failure is printed and rethrown as
     * RuntimeException.
     */
    public boolean checkTableExists() {
        try {

            RuntimeExceptionDao<Category, Long> dao = getDao();
            boolean result = dao.isTableExists();

            // Looks up a few fixed ids; the results are not used
            dao.idExists(0L);
            dao.idExists(1L);
            dao.idExists(2L);
            dao.idExists(3L);

            return result;
        } catch (Exception e) {

            System.out.println("!!! getExamsInParentCategoryCount error " + e.getMessage());
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public List<Category> listByParentId(Long parentId) {
        try {

            Where<Category, Long> where = getDao().queryBuilder()
                    .orderBy("name", true)
                    .where();


            if (parentId != null) {
                where.eq("parent_category_id", parentId);
            } else {
                // The result is ignored here; only an exception from checkTableExists reaches the
                // caller.
                this.checkTableExists();
                where.isNull("parent_category_id");
            }

            return where.query();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public boolean existsByNameAndParent(Long parentId, String name) {
        return findByNameAndParent(parentId, name) != null;
    }

    public boolean existsByNameUnderParent(Category parent, String name) {
        return existsByNameAndParent(parent != null ? parent.getId() : null, name);
    }

    public void deleteUnreferenced(List<Long> referenced) {
        try {
            // Only rows with a non-null name are loaded, so only those count as children that keep
            // a parent.
            List<Category> categories = getDao().queryBuilder().orderBy("name", true).where()
                    .isNotNull("name").query();

            boolean c = categories.size() > 0;
            // A category stays if any loaded category names it as parent or its id is in
            // referenced; otherwise it is deleted and the scan restarts at index 0, since its
            // parent may now have no children left. Example: root A with only child B, neither
            // referenced: A is kept, B is deleted, the rescan then deletes A, and the empty list
            // ends the loop.
            for (int i= 0; c;) {
                boolean exists = false;

                Category allChecking = categories.get(i);
                for(int ic = 0; ic < categories.size(); ic++) {
                    if(!allChecking.getId().equals(categories.get(ic).getParentId())) {
                        ;
                    } else {
                        exists = true;
                    }
                }

                for(int ic = 0; ic < referenced.size(); ic++) {
                    if(!allChecking.getId().equals(referenced.get(ic))) {
                        ;
                    } else {
                        exists = true;
                    }
                }

                if(exists == true) {
                    i++;
                } else {
                    delete(allChecking);
                    categories.remove(i);
                    i = 0;
                }
                
                // Ends the scan once i passes the end, which also covers the list becoming empty
                // after a delete.
                if(i >= categories.size()) c = false;
            }
            return;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Depth-first: each child comes right before its own descendants, with one query per category;
     * a null parent yields every tree below the roots.
     */
    public List<Category> listDescendants(Category parent) {
        List<Category> result = new ArrayList<>();
        List<Category> children = listChildren(parent);

        for (Category child : children) {
            result.add(child);
            result.addAll(listDescendants(child));
        }

        return result;
    }
}
