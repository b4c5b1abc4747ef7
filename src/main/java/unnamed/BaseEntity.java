package unnamed;

import org.apache.commons.lang3.builder.ToStringBuilder;

import com.j256.ormlite.field.DatabaseField;

/**
 * Superclass of every stored entity: the generated "_id" column. A row that already carries an id
 * keeps it when it is created, so rows copied from another database keep their links.
 */
public abstract class BaseEntity {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "_id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.append("_id", id);
        return builder.toString();
    }
}
