/*
 * ORMLite row for a section or variant. Its kind is stored as an int in the type column and mapped
 * back to an EntryKind through a lookup table filled when the enum loads.
 */
package unnamed;

import android.util.SparseArray;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for the "structure_entries" table: a section or a variant of an imported exam.
 * Its questions are linked through structure_entries_questions (EntryLink).
 */
@DatabaseTable(tableName = "structure_entries")
public class ExamItem extends BaseEntity {

    public enum EntryKind {
        SECTION(0),
        VARIANT(1);

        /**
         * Maps a stored int to its kind; the static block below fills it once all constants exist.
         */
        private static final SparseArray<EntryKind> BY_VALUE = new SparseArray<>();
        private final int value;

        EntryKind(int value) {
            this.value = value;
        }

        /**
         * An unregistered value returns null.
         */
        public static EntryKind fromValue(int value) {
            // Example: a stored 1 gives VARIANT and 0 gives SECTION; any other value gives null,
            // which getKind passes on.
            return BY_VALUE.get(value);
        }

        public int getValue() {
            return value;
        }

        static {
            for (EntryKind kind : values()) {
                BY_VALUE.put(kind.getValue(), kind);
            }
        }
    }

    /**
     * The column is NOT NULL, so the library item passed to setLibraryItem must already have its
     * id before this row is inserted.
     */
    @DatabaseField(canBeNull = false, columnName = "exam_library_item_id")
    private Long examLibraryItemId;

    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "is_accessible_in_demo_version")
    private boolean isAccessibleInDemoVersion;

    /**
     * Only the library item's id is stored.
     */
    public void setLibraryItem(ExamLibrary libraryItem) {
        this.examLibraryItemId = libraryItem.getId();
    }

    public EntryKind getKind() {
        return EntryKind.fromValue(type);
    }

    public void setKind(EntryKind kind) {
        // A null kind throws NullPointerException here.
        this.type = kind.getValue();
    }

    public String getName() {
        return name;
    }

    /**
     * The title goes into the name column and is read back by getName.
     */
    public void setTitle(String title) {
        this.name = title;
    }

    public void setAccessibleInDemoVersion(boolean isAccessibleInDemoVersion) {
        this.isAccessibleInDemoVersion = isAccessibleInDemoVersion;
    }
}
