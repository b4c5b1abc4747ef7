package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for the "categories" table, the folder tree of the exam library. A null parent id
 * marks a root category.
 */
@DatabaseTable(tableName = "categories")
public class Category extends BaseEntity {

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "parent_category_id")
    private Long parentId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setParent(Category parent) {
        setParentId(parent != null ? parent.getId() : null);
    }
}
