/*
 * Reads and copies the rows of the sessions_questions table, one AnswerState per question in an
 * exam session, through the ORMLite DAO that BaseDao supplies. Nearly every query restricts a
 * session's rows to one of three states: unanswered (answers_real is null), incorrect (is_correct
 * false) or marked (is_marked true). Many can also be limited to the questions linked to one
 * structure entry through structure_entries_questions. Results come back as one row at an offset,
 * a count, a list of row or question ids, a list of QuestionType values, or parallel id and type
 * lists. Raw results are read as string arrays and parsed column by column. Most methods rethrow
 * SQLException as RuntimeException.
 */
package unnamed;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SessionQuestionDao2 extends BaseDao<AnswerState> {
    public SessionQuestionDao2(ConnectionSource connectionSource) {
        super(connectionSource, AnswerState.class);
    }

    /**
     * Only the type column is selected, so toTypes can read each raw row at index 0. Callers
     * append further conditions with and() before running the query.
     */
    private Where<AnswerState, Long> sessionQuery(ExamSession2 session) throws SQLException {
        return getDao()
                .queryBuilder()
                .selectColumns("type")
                .where()
                .eq("session_id", session.getId());
    }

    /**
     * The offset counts only rows that match the whole condition, so position 2 gives the third
     * unanswered row of the session in the order the database returns them. The result is null
     * when fewer rows match.
     */
    public AnswerState findUnansweredAt(ExamSession2 session, int position) {
        try {
            return offsetQuery(session, position)
                    .and()
                    .isNull("answers_real")
                    .queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Same offset lookup as findUnansweredAt, counted among the session's rows whose is_correct is
     * false.
     */
    public AnswerState findIncorrectAt(ExamSession2 session, int position) {
        try {
            return offsetQuery(session, position)
                    .and()
                    .eq("is_correct", false)
                    .queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Same offset lookup, counted among the session's marked rows.
     */
    public AnswerState findMarkedAt(ExamSession2 session, int position) {
        try {
            return offsetQuery(session, position)
                    .and()
                    .eq("is_marked", true)
                    .queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * One QuestionType per unanswered row, in the order the database returns the rows.
     */
    public List<QuestionType> getUnansweredTypes(ExamSession2 session) {
        try {
            return toTypes(sessionQuery(session)
                    .and()
                    .isNull("answers_real")
                    .queryRaw());
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * The returned values are the rows' _id keys, not question ids; getIdsWhere adds the session
     * condition to this partial Where.
     */
    public List<Long> getUnansweredIds(ExamSession2 session) {
        try {
            Where<AnswerState, Long> where = getDao()
                    .queryBuilder()
                    .where();
            where.isNull("answers_real");
            return getIdsWhere(session, where);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Derived rather than queried: with 20 questions and 12 correct rows the result is 8. Any row
     * that is not marked correct, unanswered ones included, therefore counts as wrong.
     */
    public int countWrong(ExamSession2 session) {
        return session.getQuestionCount() - countCorrect(session);
    }

    /**
     * Types of the session's rows whose is_correct is false.
     */
    public List<QuestionType> getIncorrectTypes(ExamSession2 session) {
        try {
            return toTypes(sessionQuery(session)
                    .and()
                    .eq("is_correct", false)
                    .queryRaw());
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Row _id keys of the session's incorrect rows, built the same way as getUnansweredIds.
     */
    public List<Long> getIncorrectIds(ExamSession2 session) {
        try {
            Where<AnswerState, Long> where = getDao()
                    .queryBuilder()
                    .where();
            where.eq("is_correct", false);
            return getIdsWhere(session, where);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * countOf returns a long that is narrowed to int.
     */
    public int countMarked(ExamSession2 session) {
        try {
            return (int) getDao()
                    .queryBuilder()
                    .where()
                    .eq("session_id", session.getId())
                    .and()
                    .eq("is_marked", true)
                    .countOf();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Types of the session's marked rows.
     */
    public List<QuestionType> getMarkedTypes(ExamSession2 session) {
        try {
            return toTypes(sessionQuery(session)
                    .and()
                    .eq("is_marked", true)
                    .queryRaw());
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Row _id keys of the session's marked rows.
     */
    public List<Long> getMarkedIds(ExamSession2 session) {
        try {
            Where<AnswerState, Long> where = getDao()
                    .queryBuilder()
                    .where();
            where.eq("is_marked", true);
            return getIdsWhere(session, where);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns question ids, not row ids. Both lists grow in the same loop, so index i in each list
     * describes the same row.
     */
    public Pair2<List<Long>, List<QuestionType>> getAllIdsAndTypes(ExamSession2 session) {
        try {
            List<Long> idList = new ArrayList<>();
            List<QuestionType> typeList = new ArrayList<>();
            GenericRawResults<String[]> results = getDao()
                    .queryBuilder()
                    .selectColumns("question_id", "type")
                    .where()
                    .eq("session_id", session.getId())
                    .queryRaw();
            CloseableIterator<String[]> en = results.closeableIterator();
            while (en.hasNext()) {
                String[] res = en.next();
                // Column 0 is question_id and column 1 is type, the order given to selectColumns.
                Long id = Long.valueOf(res[0]);
                // The type column holds an integer code that QuestionType.fromValue turns back
                // into the enum.
                QuestionType type = QuestionType.fromValue(Integer.parseInt(res[1]));
                idList.add(id);
                typeList.add(type);
            }
            // The iterator is closed before the results it came from.
            en.close();
            results.close();
            return Pair2.of(idList, typeList);
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Same parallel lists as getAllIdsAndTypes, limited to rows with no answers_real.
     */
    public Pair2<List<Long>, List<QuestionType>> getUnansweredIdsAndTypes(ExamSession2 session) {
        try {
            List<Long> idList = new ArrayList<>();
            List<QuestionType> typeList = new ArrayList<>();
            GenericRawResults<String[]> results = getDao()
                    .queryBuilder()
                    .selectColumns("question_id", "type")
                    .where()
                    .eq("session_id", session.getId())
                    .and()
                    .isNull("answers_real")
                    .queryRaw();
            CloseableIterator<String[]> en = results.closeableIterator();
            while (en.hasNext()) {
                String[] res = en.next();
                Long id = Long.valueOf(res[0]);
                QuestionType type = QuestionType.fromValue(Integer.parseInt(res[1]));
                idList.add(id);
                typeList.add(type);
            }
            en.close();
            results.close();
            return Pair2.of(idList, typeList);
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Same parallel lists, limited to marked rows.
     */
    public Pair2<List<Long>, List<QuestionType>> getMarkedIdsAndTypes(ExamSession2 session) {
        try {
            List<Long> idList = new ArrayList<>();
            List<QuestionType> typeList = new ArrayList<>();
            GenericRawResults<String[]> results = getDao()
                    .queryBuilder()
                    .selectColumns("question_id", "type")
                    .where()
                    .eq("session_id", session.getId())
                    .and()
                    .eq("is_marked", true)
                    .queryRaw();
            CloseableIterator<String[]> en = results.closeableIterator();
            while (en.hasNext()) {
                String[] res = en.next();
                Long id = Long.valueOf(res[0]);
                QuestionType type = QuestionType.fromValue(Integer.parseInt(res[1]));
                idList.add(id);
                typeList.add(type);
            }
            en.close();
            results.close();
            return Pair2.of(idList, typeList);
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Same parallel lists, limited to rows whose is_correct is false.
     */
    public Pair2<List<Long>, List<QuestionType>> getIncorrectIdsAndTypes(ExamSession2 session) {
        try {
            List<Long> idList = new ArrayList<>();
            List<QuestionType> typeList = new ArrayList<>();
            GenericRawResults<String[]> results = getDao()
                    .queryBuilder()
                    .selectColumns("question_id", "type")
                    .where()
                    .eq("session_id", session.getId())
                    .and()
                    .eq("is_correct", false)
                    .queryRaw();
            CloseableIterator<String[]> en = results.closeableIterator();
            while (en.hasNext()) {
                String[] res = en.next();
                Long id = Long.valueOf(res[0]);
                QuestionType type = QuestionType.fromValue(Integer.parseInt(res[1]));
                idList.add(id);
                typeList.add(type);
            }
            en.close();
            results.close();
            return Pair2.of(idList, typeList);
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * sessionQuery with no further condition, so every row of the session gives one type.
     */
    public List<QuestionType> getAllTypes(ExamSession2 session) {
        try {
            return toTypes(sessionQuery(session)
                    .queryRaw()
            );
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Sorting by _id ascending with limit 1 picks the session row with the smallest key; its getId
     * is returned.
     */
    public long getFirstId(ExamSession2 session) {
        try {
            return getDao()
                    .queryBuilder()
                    .orderBy("_id", true)
                    .limit(1l)
                    .where()
                    .eq("session_id", session.getId())
                    .queryForFirst()
                    .getId();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Passing null makes getIdsWhere build a condition on the session alone.
     */
    public List<Long> getAllIds(ExamSession2 session) {
        return getIdsWhere(session, null);
    }

    /**
     * The offset is zero based, so position 0 selects the first matching row. The Where is
     * returned open so callers can chain and() before querying.
     */
    private Where<AnswerState, Long> offsetQuery(ExamSession2 session, int position) throws SQLException {
        return getDao()
                .queryBuilder()
                .limit(1l)
                .offset(Long.valueOf(position))
                .where()
                .eq("session_id", session.getId());
    }

    /**
     * Derived from the unanswered count: with 20 questions and 5 unanswered rows the result is 15.
     */
    public int countAnswered(ExamSession2 session) {
        return session.getQuestionCount() - countUnanswered(session);
    }

    /**
     * Queried directly, and countWrong is derived from this value.
     */
    public int countCorrect(ExamSession2 session) {
        try {
            return (int) getDao().queryBuilder()
                    .where()
                    .eq("session_id", session.getId())
                    .and()
                    .eq("is_correct", true)
                    .countOf();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public int countUnanswered(ExamSession2 session) {
        try {
            return (int) getDao().queryBuilder()
                    .where()
                    .eq("session_id", session.getId())
                    .and()
                    .isNull("answers_real")
                    .countOf();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * The row at the given zero-based position among all of the session's rows, with no state
     * filter.
     */
    public AnswerState findAt(ExamSession2 session, int position) {
        try {
            return offsetQuery(session, position).queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * The helper is needed because the links between entries and questions are read through its
     * status DAO. That DAO's question_id column serves as the subquery of the IN clause.
     */
    public int countUnansweredInEntry(DatabaseHelper helper, ExamSession2 session, long entryId) {
        try {
            QueryBuilder<EntryLink, Long> query = helper.getStatusDao()
                    .getDao()
                    .queryBuilder();
            // The subquery selects only question_id, the one column the IN clause compares
            // against.
            query.selectColumns("question_id")
                    .where()
                    .eq("structure_entry_id", entryId);
            return (int) getDao()
                    .queryBuilder()
                    .where()
                    .eq("session_id", session.getId())
                    .and()
                    .isNull("answers_real")
                    .and()
                    .in("question_id", query)
                    .countOf();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Returns (total rows, correct rows) for the session's questions in the entry.
     */
    public Pair2<Integer, Integer> getEntryStats(ExamSession2 session, long entryId) {
        try {
            // SUM(is_correct) counts the correct rows because is_correct is stored as 0 or 1; for
            // example, 10 rows of which 7 are correct give "10" and "7".
            String query = "SELECT COUNT(`_id`), SUM(`is_correct`) FROM `sessions_questions` WHERE `session_id` = ? AND `question_id` IN (SELECT `question_id` FROM `structure_entries_questions` WHERE `structure_entry_id` = ?)";
            GenericRawResults<String[]> results = getDao().queryRaw(query, String.valueOf(session.getId()), String.valueOf(entryId));
            // The aggregate query yields a single row, so only the first result is read.
            String[] res = results.getFirstResult();
            int total = Integer.parseInt(res[0]);
            int correct = Integer.parseInt(res[1]);
            results.close();
            return Pair2.of(total, correct);
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Same subquery as countUnansweredInEntry, counting rows whose is_correct is false.
     */
    public int countIncorrectInEntry(DatabaseHelper helper, ExamSession2 session, long entryId) {
        try {
            QueryBuilder<EntryLink, Long> query = helper.getStatusDao()
                    .getDao()
                    .queryBuilder();
            query.selectColumns("question_id")
                    .where()
                    .eq("structure_entry_id", entryId);
            return (int) getDao()
                    .queryBuilder()
                    .where()
                    .eq("session_id", session.getId())
                    .and()
                    .eq("is_correct", false)
                    .and()
                    .in("question_id", query)
                    .countOf();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Same subquery as countUnansweredInEntry, counting marked rows.
     */
    public int countMarkedInEntry(DatabaseHelper helper, ExamSession2 session, long entryId) {
        try {
            QueryBuilder<EntryLink, Long> query = helper.getStatusDao()
                    .getDao()
                    .queryBuilder();
            query.selectColumns("question_id")
                    .where()
                    .eq("structure_entry_id", entryId);
            return (int) getDao()
                    .queryBuilder()
                    .where()
                    .eq("session_id", session.getId())
                    .and()
                    .eq("is_marked", true)
                    .and()
                    .in("question_id", query)
                    .countOf();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Duplicates the entry's question rows from one session into another, keeping every column but
     * session_id, which becomes the target session's id.
     */
    public void copyEntryQuestions(ExamSession2 from, ExamSession2 to, long entryId) {
        String query = "insert into sessions_questions (session_id, exam_library_item_id, question_id, is_correct, is_explanation_visible, is_marked, type, answers, answers_real) " +
                "select ?, exam_library_item_id, question_id, is_correct, is_explanation_visible, is_marked, type, answers, answers_real " +
                "from sessions_questions where session_id = ? " +
                "and question_id in " +
                "( select question_id from structure_entries_questions " +
                "where structure_entry_id = ? " +
                "and question_id in (select question_id from sessions_questions where session_id = ?))";
        // The arguments follow the order of the ? placeholders: the target session id first, then
        // the source session id, the entry id and the source session id again.
        getDao().executeRaw(query,
                String.valueOf(to.getId()),
                String.valueOf(from.getId()),
                String.valueOf(entryId),
                String.valueOf(from.getId()));
    }

    /**
     * Returns row _id keys, not question ids, for the session's rows whose question belongs to the
     * entry.
     */
    public List<Long> getEntryIds(DatabaseHelper helper, ExamSession2 session, long entryId) {
        try {
            List<Long> res = new ArrayList<>();
            QueryBuilder<EntryLink, Long> query = helper.getStatusDao()
                    .getDao()
                    .queryBuilder();
            // Builds the subquery of question ids linked to the entry.
            query.selectColumns("question_id").where().eq("structure_entry_id", entryId);
            GenericRawResults<String[]> results = getDao()
                    .queryBuilder()
                    .selectColumns("_id")
                    .where()
                    .eq("session_id", session.getId())
                    .and()
                    .in("question_id", query)
                    .queryRaw();
            CloseableIterator<String[]> en = results.closeableIterator();
            while (en.hasNext()) {
                res.add(Long.parseLong(en.next()[0]));
            }
            en.close();
            results.close();
            return res;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Across all rows of the library item, incorrect rows are grouped by question and the size of
     * the largest group is returned. For example, question A missed 3 times and question B missed
     * 5 times gives 5; any exception gives 0.
     */
    public long getMostMissedCount(ExamLibrary library) {
        try {
            return getDao().queryRawValue("select count(_id) from sessions_questions where exam_library_item_id = ? and is_correct = 0 group by question_id order by count(_id) desc limit 1",
                    String.valueOf(library.getId()));
        } catch (Exception e) {
            return 0;
        }
    }

    public long countRepeatedlyMissed(ExamLibrary library, int times) {
        // times is placed directly into the SQL text. The inner count of incorrect rows is matched
        // by question_id only, with no condition on the library item.
        String query = "select count(distinct sq1.question_id) from sessions_questions sq1 where sq1.exam_library_item_id = ?" +
                "and (select count(sq2._id) from sessions_questions sq2 where sq2.is_correct = 0 and sq2.question_id = sq1.question_id) >= " + times;
        return getDao()
                .queryRawValue(query, String.valueOf(library.getId()));
    }

    /**
     * Question ids and types of the session's marked rows that are linked to the entry, as
     * parallel lists.
     */
    public Pair2<List<Long>, List<QuestionType>> getMarkedInEntry(ExamSession2 session, long entryId) {
        try {
            List<Long> idList = new ArrayList<>();
            List<QuestionType> typeList = new ArrayList<>();
            // The condition on seq.structure_entry_id keeps only rows that found a link to the
            // entry.
            String query = "select sq.question_id, sq.type from sessions_questions sq " +
                    "left join structure_entries_questions seq on seq.question_id = sq.question_id " +
                    "where sq.is_marked = 1 and sq.session_id = %s and seq.structure_entry_id = %s";
            // The session id and entry id are put into the SQL text with String.format, not bound
            // as parameters.
            GenericRawResults<String[]> results = getDao()
                    .queryRaw(String.format(query, session.getId(), entryId));
            CloseableIterator<String[]> en = results.closeableIterator();
            while (en.hasNext()) {
                String[] res = en.next();
                Long id = Long.valueOf(res[0]);
                QuestionType type = QuestionType.fromValue(Integer.parseInt(res[1]));
                idList.add(id);
                typeList.add(type);
            }
            en.close();
            results.close();
            return Pair2.of(idList, typeList);
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Same join and parallel lists as getMarkedInEntry, for rows with is_correct = 0.
     */
    public Pair2<List<Long>, List<QuestionType>> getIncorrectInEntry(ExamSession2 session, long entryId) {
        try {
            List<Long> idList = new ArrayList<>();
            List<QuestionType> typeList = new ArrayList<>();
            String query = "select sq.question_id, sq.type from sessions_questions sq " +
                    "left join structure_entries_questions seq on seq.question_id = sq.question_id " +
                    "where sq.is_correct = 0 and sq.session_id = %s and seq.structure_entry_id = %s";
            GenericRawResults<String[]> results = getDao()
                    .queryRaw(String.format(query, session.getId(), entryId));
            CloseableIterator<String[]> en = results.closeableIterator();
            while (en.hasNext()) {
                String[] res = en.next();
                Long id = Long.valueOf(res[0]);
                QuestionType type = QuestionType.fromValue(Integer.parseInt(res[1]));
                idList.add(id);
                typeList.add(type);
            }
            en.close();
            results.close();
            return Pair2.of(idList, typeList);
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Same join and parallel lists as getMarkedInEntry, for rows whose answers_real is null.
     */
    public Pair2<List<Long>, List<QuestionType>> getUnansweredInEntry(ExamSession2 session, long entryId) {
        try {
            List<Long> idList = new ArrayList<>();
            List<QuestionType> typeList = new ArrayList<>();
            String query = "select sq.question_id, sq.type from sessions_questions sq " +
                    "left join structure_entries_questions seq on seq.question_id = sq.question_id " +
                    "where sq.answers_real is null and sq.session_id = %s and seq.structure_entry_id = %s";
            GenericRawResults<String[]> results = getDao()
                    .queryRaw(String.format(query, session.getId(), entryId));
            CloseableIterator<String[]> en = results.closeableIterator();
            while (en.hasNext()) {
                String[] res = en.next();
                Long id = Long.valueOf(res[0]);
                QuestionType type = QuestionType.fromValue(Integer.parseInt(res[1]));
                idList.add(id);
                typeList.add(type);
            }
            en.close();
            results.close();
            return Pair2.of(idList, typeList);
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Collects the _id of each row that matches the given Where combined with the session
     * condition. A null Where means the session condition alone.
     */
    private List<Long> getIdsWhere(ExamSession2 session, Where<AnswerState, Long> where) {
        try {
            QueryBuilder<AnswerState, Long> builder = getDao().queryBuilder();
            builder.selectColumns("_id");
            if (where != null) {
                where.and().eq("session_id", session.getId());
                builder.setWhere(where);
            } else {
                builder.where().eq("session_id", session.getId());
            }
            List<Long> list = new ArrayList<>();
            GenericRawResults<String[]> results = builder.queryRaw();
            CloseableIterator<String[]> en = results.closeableIterator();
            while (en.hasNext()) {
                // Only _id is selected, so each raw row holds the key at index 0.
                list.add(Long.valueOf(en.next()[0]));
            }
            en.close();
            results.close();
            return list;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Expects raw rows whose first column is the integer type code; the iterator and the results
     * are closed after the loop.
     */
    private List<QuestionType> toTypes(CloseableWrappedIterable<String[]> results) throws SQLException {
        List<QuestionType> types = new ArrayList<>();
        CloseableIterator<String[]> en = results.closeableIterator();
        while (en.hasNext()) {
            String val = en.next()[0];
            QuestionType type = QuestionType.fromValue(Integer.parseInt(val));
            types.add(type);
        }
        en.close();
        results.close();
        return types;
    }
}
