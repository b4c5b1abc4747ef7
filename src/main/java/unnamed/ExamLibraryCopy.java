/*
 * Maps ExamLibrary's fields unchanged onto a second table, exam_library_copy.
 */
package unnamed;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "exam_library_copy")
public class ExamLibraryCopy extends ExamLibrary {
}
