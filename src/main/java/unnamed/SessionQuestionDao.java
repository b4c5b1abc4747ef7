/*
 * Queries stored questions for an exam library item and returns their ids and types as two lists
 * in matching order. Most queries can add a filter that keeps only rows marked accessible in the
 * demo version. The range and random queries share the same base query from buildItemQuery, and
 * collectResults turns each result row into one id and one type. Checked SQLExceptions are
 * rethrown as RuntimeException.
 */
package unnamed;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SessionQuestionDao extends BaseDao<Question2> {

    public SessionQuestionDao(ConnectionSource connectionSource) {
        super(connectionSource, Question2.class);
    }

    /**
     * The builder and its where clause are returned together so that callers can add conditions to
     * the where clause and paging or ordering to the builder. The selected columns put the id at
     * index 0 and the type at index 1, which is the order collectResults reads them in.
     */
    private Pair2<QueryBuilder<Question2, Long>, Where<Question2, Long>> buildItemQuery(final long examLibraryItemId) throws SQLException {
        final QueryBuilder<Question2, Long> queryBuilder = getDao().queryBuilder();
        return Pair2.of(
                queryBuilder,
                queryBuilder.selectColumns("_id", "type").where().eq("exam_library_item_id", examLibraryItemId)
        );
    }

    public long countAccessible(final long examParentId, final boolean shouldSelectDemoQuestions) {
        try {
            final Where<Question2, Long> query = getDao().queryBuilder().where().eq("exam_library_item_id", examParentId);
            // When the flag is false, only rows marked accessible in the demo version are counted;
            // when it is true, all rows for the item are counted.
            if (!shouldSelectDemoQuestions) query.and().eq("is_accessible_in_demo_version", true);
            return query.countOf();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public long countByExam(final ExamRecord exam, final boolean includeInaccessible) {
        // The includeInaccessible argument is passed straight through as countAccessible's flag,
        // so true counts every question for the exam.
        return countAccessible(exam.getExamLibraryItemId(), includeInaccessible);
    }

    public long countByCourse(final ExamLibrary course, final boolean includeInaccessible) {
        return countAccessible(course.getId(), includeInaccessible);
    }

    public Pair2<List<Long>, List<QuestionType>> queryRange(long examLibraryItemId, int start, int end, boolean includeInaccessible) {
        try {
            final Pair2<QueryBuilder<Question2, Long>, Where<Question2, Long>> queryPair = buildItemQuery(examLibraryItemId);
            final QueryBuilder<Question2, Long> queryBuilder = queryPair.left();
            final Where<Question2, Long> where = queryPair.right();

            if (!includeInaccessible) {
                where.and().eq("is_accessible_in_demo_version", true);
            }

            // The start and end positions are 1-based and inclusive. For example, start 11 and end
            // 20 become offset 10 and limit 10.
            queryBuilder.offset(start - 1L).limit(end - start + 1L);
            return collectResults(queryBuilder);
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public Pair2<List<Long>, List<QuestionType>> queryRandom(long examLibraryItemId, int count, boolean includeInaccessible) {
        try {
            final Pair2<QueryBuilder<Question2, Long>, Where<Question2, Long>> queryPair = buildItemQuery(examLibraryItemId);
            final QueryBuilder<Question2, Long> queryBuilder = queryPair.left();

            if (!includeInaccessible) {
                queryPair.right().and().eq("is_accessible_in_demo_version", true);
            }

            // The database shuffles the rows before the limit is applied, so count rows are
            // sampled without repeats. Fewer are returned if fewer rows exist.
            queryBuilder.orderByRaw("RANDOM()").limit((long) count);
            return collectResults(queryBuilder);
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Returns each distinct question for the item that has at least timesIncorrect rows marked
     * incorrect. No demo-accessibility filter is applied here.
     */
    public Pair2<List<Long>, List<QuestionType>> queryFrequentlyMissed(long examLibraryItemId, int timesIncorrect) {
        final String query = "select distinct question_id, type from sessions_questions sq " +
                "where exam_library_item_id = ? and " +
                "(select count(_id) from sessions_questions where is_correct = 0 and question_id = sq.question_id) >= " + timesIncorrect;
        try {
            final List<Long> qids = new ArrayList<Long>();
            final List<QuestionType> types = new ArrayList<QuestionType>();

            // The item id is bound as a query argument, while timesIncorrect is an int placed
            // directly into the SQL text.
            final GenericRawResults<String[]> rawResults = getDao().queryRaw(query, String.valueOf(examLibraryItemId));
            CloseableIterator<String[]> it = rawResults.closeableIterator();
            while (it.hasNext()) {
                final String[] resultArray = it.next();
                final Long qid = Long.valueOf(resultArray[0]);
                // The type column comes back as text, so it is parsed to an int before being
                // mapped to a QuestionType.
                final QuestionType type = QuestionType.fromValue(Integer.parseInt(resultArray[1]));
                qids.add(qid);
                types.add(type);
            }
            it.close();
            rawResults.close();

            return Pair2.of(qids, types);
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public String getAnswers(long qid) {
        try {
            // Returns the first column of the first matching row, which is the answers value for
            // that question id.
            return getDao().queryBuilder().selectColumns("answers").where().eq("_id", qid).queryRawFirst()[0];
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    private Pair2<List<Long>, List<QuestionType>> collectResults(final QueryBuilder<Question2, Long> queryBuilder) throws SQLException {
        final List<Long> qids = new ArrayList<Long>();
        final List<QuestionType> types = new ArrayList<QuestionType>();

        // The raw query uses the builder's selected columns, so each row is read as the id
        // followed by the type.
        final GenericRawResults<String[]> rawResults = queryBuilder.queryRaw();
        CloseableIterator<String[]> it = rawResults.closeableIterator();
        while (it.hasNext()) {
            final String[] resultArray = it.next();
            final Long qid = Long.valueOf(resultArray[0]);
            final QuestionType type = QuestionType.fromValue(Integer.parseInt(resultArray[1]));
            qids.add(qid);
            types.add(type);
        }
        // The iterator and the raw results are closed only after a complete pass; an exception
        // thrown during parsing skips both close calls.
        it.close();
        rawResults.close();

        return Pair2.of(qids, types);
    }
}
