/*
 * Runs ORMLite queries against the ExamItem table, filtering rows by their exam_library_item_id,
 * type and demo-access columns. Two methods read raw results and turn each row's string columns
 * into kinds or into id and name pairs; the others return mapped ExamItem lists. getSectionNames
 * chains three queries over the session-question, status and ExamItem tables as nested IN
 * subqueries inside one statement. The ExamRecord overloads only unwrap the record's library item
 * id, and each SQLException is rethrown as a RuntimeException with the original as its cause.
 */
package unnamed;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExamItemDao extends BaseDao<ExamItem> {

    public ExamItemDao(ConnectionSource connectionSource) {
        super(connectionSource, ExamItem.class);
    }

    /**
     * Collects the distinct type codes stored for one library item and maps each through
     * EntryKind.fromValue; codes for which fromValue returns null are dropped, so an unknown code
     * shrinks the result rather than failing.
     */
    public Collection<ExamItem.EntryKind> getItemTypes(long libraryItemId) {
        try {
            Collection<ExamItem.EntryKind> result = new ArrayList<>();
            GenericRawResults<String[]> rawResult = getDao().queryBuilder()
                    .distinct().selectColumns("type")
                    .where().eq("exam_library_item_id", libraryItemId)
                    .queryRaw();
            CloseableIterator<String[]> iterator = rawResult.closeableIterator();
            while (iterator.hasNext()) {
                String[] items = iterator.next();
                // Raw results give every column as a string, so the type code is parsed back to an
                // int before the lookup.
                ExamItem.EntryKind entryType = ExamItem.EntryKind.fromValue(Integer.parseInt(items[0]));
                if (entryType != null) {
                    result.add(entryType);
                }
            }
            // The iterator is closed before the raw results that produced it.
            iterator.close();
            rawResult.close();
            return result;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public Collection<ExamItem.EntryKind> getItemTypesFor(ExamRecord record) {
        // Unboxing the record's Long id throws NullPointerException when the record has no library
        // item id.
        return getItemTypes(record.getExamLibraryItemId().longValue());
    }

    public List<ExamItem> getItemsOfType(long libraryItemId, ExamItem.EntryKind itemType, boolean includeLimitedDemo) {
        try {
            Where<ExamItem, Long> where = getDao().queryBuilder().where();
            where.eq("exam_library_item_id", libraryItemId).and().eq("type", itemType.getValue());
            // With includeLimitedDemo false, a third AND condition keeps only rows whose demo flag
            // is true; with true, rows not open in the demo are returned as well.
            if (!includeLimitedDemo) {
                where.and().eq("is_accessible_in_demo_version", true);
            }
            return where.query();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public List<ExamItem> getItemsOfTypeFor(ExamRecord record, ExamItem.EntryKind itemType, boolean includeLimitedDemo) {
        return getItemsOfType(record.getExamLibraryItemId().longValue(), itemType, includeLimitedDemo);
    }

    public List<Pair2<Long, String>> getSectionNames(DatabaseHelper helper, ExamSession2 session) {
        try {
            List<Pair2<Long, String>> result = new ArrayList<>();
            // Innermost query: the ids of the questions belonging to this session.
            QueryBuilder<AnswerState, Long> questionQuery = helper.getSessionQuestionDao().getDao().queryBuilder()
                    .selectColumns("question_id");
            questionQuery.where().eq("session_id", session.getId());
            // Middle query: the distinct structure entry ids linked to any of those questions.
            QueryBuilder<EntryLink, Long> entryQuery = helper.getStatusDao().getDao().queryBuilder()
                    .selectColumns("structure_entry_id")
                    .distinct();
            entryQuery.where().in("question_id", questionQuery);
            // Outer query: SECTION rows whose _id is among those entries, each returned as an id
            // string and a name.
            GenericRawResults<String[]> rawResult = getDao().queryBuilder()
                    .selectColumns("_id", "name")
                    .where().eq("type", ExamItem.EntryKind.SECTION.getValue())
                    .and().in("_id", entryQuery)
                    .queryRaw();
            CloseableIterator<String[]> iterator = rawResult.closeableIterator();
            while (iterator.hasNext()) {
                String[] items = iterator.next();
                // The id column arrives as text and is parsed to a long, then boxed into the pair
                // with the section name.
                long sectionId = Long.parseLong(items[0]);
                String name = items[1];
                result.add(Pair2.of(Long.valueOf(sectionId), name));
            }
            iterator.close();
            rawResult.close();
            return result;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Same filter as getItemsOfType with the SECTION kind, but matched against the library's own
     * id.
     */
    public List<ExamItem> getSections(ExamLibrary library, boolean includeLimitedDemo) {
        try {
            Where<ExamItem, Long> where = getDao().queryBuilder().where();
            where.eq("exam_library_item_id", library.getId()).and().eq("type", ExamItem.EntryKind.SECTION.getValue());
            if (!includeLimitedDemo) {
                where.and().eq("is_accessible_in_demo_version", true);
            }
            return where.query();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }
}
