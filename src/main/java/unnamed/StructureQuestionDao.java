package unnamed;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * DAO for the links between questions and sections/variants (EntryLink). When
 * includeInaccessible is false, only links flagged as accessible in the demo version count.
 */
public class StructureQuestionDao extends BaseDao<EntryLink> {
    public StructureQuestionDao(ConnectionSource connectionSource) {
        super(connectionSource, EntryLink.class);
    }

    private Where<EntryLink, Long> itemQuery(ExamItem item, boolean includeInaccessible) throws SQLException {
        Where<EntryLink, Long> where = getDao().queryBuilder()
                .orderBy("question_id", true)
                .where().eq("structure_entry_id", item.getId());
        if (!includeInaccessible) {
            where.and().eq("is_accessible_in_demo_version", true);
        }
        return where;
    }

    /**
     * Question ids of the item in ascending order, the order findQuestionTypes uses too.
     */
    public Collection<Long> findQuestionIds(ExamItem item, boolean includeInaccessible) {
        try {
            List<Long> result = new ArrayList<>();
            for (EntryLink link : itemQuery(item, includeInaccessible).query()) {
                result.add(link.getQuestionId());
            }
            return result;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * One type per link of the item, in the order of findQuestionIds, so index i of both lists
     * describes the same question.
     */
    public Collection<QuestionType> findQuestionTypes(DatabaseHelper helper, ExamItem item, boolean includeInaccessible) {
        String query = "select q.type from structure_entries_questions l join questions q on q._id = l.question_id " +
                "where l.structure_entry_id = ?" +
                (includeInaccessible ? "" : " and l.is_accessible_in_demo_version = 1") +
                " order by l.question_id";
        try {
            List<QuestionType> result = new ArrayList<>();
            GenericRawResults<String[]> rawResults = helper.getQuestionDao().getDao()
                    .queryRaw(query, String.valueOf(item.getId()));
            for (String[] row : rawResults) {
                result.add(QuestionType.fromValue(Integer.parseInt(row[0])));
            }
            rawResults.close();
            return result;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Number of questions linked to the item.
     */
    public long countAnswered(ExamItem item, boolean includeInaccessible) {
        try {
            return itemQuery(item, includeInaccessible).countOf();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }
}
