/*
 * Reads, deletes and creates exam session rows. The find methods build ORMLite queries over
 * displayable sessions, either completed or incomplete, newest start_time first, and can narrow
 * them to one library item; the delete methods run raw SQL. Each create method picks a
 * SessionCreator subclass that decides which question ids and types go into the new session, then
 * hands it to runInTransaction. SessionCreator.call asks its subclass for the questions through
 * loadQuestionIds and builds one AnswerState per question, with optional answer and question
 * shuffling. It then inserts the session and finally inserts the AnswerState rows carrying the new
 * session id.
 */
package unnamed;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class SessionDao extends BaseDao<ExamSession2> {
    public SessionDao(ConnectionSource cs) {
        super(cs, ExamSession2.class);
    }

    /**
     * Returns sessions where is_completed and is_displayable are both true, ordered by start_time
     * descending. A null filter returns them for every library item; otherwise only rows whose
     * exam_library_item_id equals the filter's id are returned. A SQLException is rethrown wrapped
     * in a RuntimeException.
     */
    public List<ExamSession2> findCompletedSessions(ExamRecord testletFilter) {
        try {
            QueryBuilder<ExamSession2, Long> builder = getDao().queryBuilder()
                    .orderBy("start_time", false);
            Where<ExamSession2, Long> where = builder
                    .where().eq("is_completed", true)
                    .and().eq("is_displayable", true);
            // The clause is added to the same Where, so it is ANDed with the two flag checks
            // rather than replacing them.
            if (testletFilter != null) {
                where.and().eq("exam_library_item_id", testletFilter.getId());
            }
            return where.query();
        } catch (SQLException ex) {
            throw new RuntimeException("SQL query failed.", ex);
        }
    }

    /**
     * Removes every session row whose exam_id has no matching _id in the exams table; the inner
     * exists is 0 exactly for those rows.
     */
    public void deleteOrphanedSessions() {
        final String sql = "delete from sessions where " +
                "( select exists (select _id from exams  where _id = sessions.exam_id) = 0 )";

        getDao().executeRawNoArgs(sql);
    }

    /**
     * Removes every session whose started_by_guest_or_not column equals 1, whatever its exam or
     * completion state.
     */
    public void deleteGuestSessions() {
        final String sql = "delete from sessions where started_by_guest_or_not = 1";

        getDao().executeRawNoArgs(sql);
    }

    /**
     * Deletes the sessions of each given exam id, one statement per id, inside a single runBatch
     * call. The callable returns null because only its side effects matter. An empty iterable
     * deletes nothing.
     */
    public void deleteSessionsForExams(final Iterable<Long> testletIds) {
        runBatch(() -> {
            for (Long id : testletIds) {
                deleteSessionsForExam(id);
            }
            return null;
        });
    }

    private void deleteSessionsForExam(Long testletId) {
        // The id is concatenated into the SQL text; a null id becomes "exam_id = null", which in
        // SQL matches no row.
        String sql = "delete from sessions where exam_id = " + testletId;
        getDao().executeRawNoArgs(sql);
    }

    /**
     * Same query as findCompletedSessions except is_completed must be false; the same null-filter
     * rule applies.
     */
    public List<ExamSession2> findIncompleteSessions(ExamRecord testletFilter) {
        try {
            QueryBuilder<ExamSession2, Long> builder = getDao().queryBuilder().orderBy
                    ("start_time", false);
            Where<ExamSession2, Long> where = builder
                    .where()
                    .eq("is_completed", false)
                    .and().eq("is_displayable", true);
            if (testletFilter != null) {
                where.and().eq("exam_library_item_id", testletFilter.getId());
            }
            List<ExamSession2> results = where.query();

            return results;
        } catch (SQLException ex) {
            throw new RuntimeException("SQL query failed.", ex);
        }
    }

    /**
     * Return list of incomplete sessions for the specified exam library item.
     */
    public List<ExamSession2> findIncompleteSessionsForItem(ExamRecord item) {
        // A null item, or an item without an id, returns a new empty list without querying.
        // Otherwise it applies the same three conditions as findIncompleteSessions with a filter.
        try {
            if (item == null) {
                return new ArrayList<>();
            } else if (item.getId() == null) {
                return new ArrayList<>();
            } else {
                return getDao().queryBuilder()
                        .orderBy("start_time", false)
                        .where().eq("exam_library_item_id", item.getId())
                        .and().eq("is_completed", false)
                        .and().eq("is_displayable", true)
                        .query();
            }
        } catch (SQLException ex) {
            throw new RuntimeException("SQL query failed.", ex);
        }
    }

    /**
     * Create session for Incomplete Question Mode
     */
    public ExamSession2 createIncompleteSession(final Context context, final DatabaseHelper databaseHelper,
                                               final ExamRecord item, final ExamSession2 sourceSession,
                                               final long timeLimit) {

        // Title is a single space and the type text comes from the session_type_incomplete
        // resource. ReviewSessionCreator fills the session from getUnansweredIdsAndTypes on the
        // source session.
        final ReviewSessionCreator creator = new ReviewSessionCreator(context, databaseHelper, item,
                sourceSession, " ", context.getResources().getString(R.string.session_type_incomplete),
                timeLimit);
        return runSessionCreator(creator);

    }

    public ExamSession2 createSingleItemSession(
            final Context context, final DatabaseHelper databaseHelper,
            final ExamRecord testlet, final boolean isLearningMode,
            final boolean includeUnscoredAnswers, ExamItem
                                                           item,
            final String itemTitle, final String examModeDescription,
            final int timeLimit) {
        // SingleItemSessionCreator wraps the one ExamItem in a singleton collection, so the
        // questions come from the status dao for that item only. includeUnscoredAnswers lands
        // where the base class keeps its displayable flag.
        final SessionCreator creator = new SingleItemSessionCreator(
                context, databaseHelper, testlet, isLearningMode,
                includeUnscoredAnswers, item, itemTitle, examModeDescription, timeLimit);
        return runSessionCreator(creator);
    }

    /**
     * Create session for Marked Question Mode
     */
    public ExamSession2 createMarkedSession(final Context context, final DatabaseHelper databaseHelper, final ExamRecord testlet,
                                           final ExamSession2 sourceSession, final long actualQuestionMode,
                                           final long timeLimit) {
        // MarkedRangeSessionCreator keeps actualQuestionMode as its questionId and passes it, with
        // the source session, to getMarkedInEntry.
        final MarkedRangeSessionCreator creator = new MarkedRangeSessionCreator(context, databaseHelper, testlet,
                sourceSession, actualQuestionMode, " ", context.getResources().getString(R.string.session_type_marked),
                timeLimit);
        return runSessionCreator(creator);
    }

    public ExamSession2 createCollectionSession(Context context, DatabaseHelper databaseHelper, ExamRecord item,
                                               boolean isLearningModeEnabled, boolean isReviewMode, Collection<ExamItem> items, String title,
                                               String value2, int timeLimit) {
        // Questions are gathered item by item in the collection's iteration order. isReviewMode
        // becomes the displayable flag that is passed to each status lookup.
        final SessionCreator creator = new CollectionSessionCreator(context, databaseHelper, item,
                isLearningModeEnabled, isReviewMode, items, title, value2, timeLimit);
        return runSessionCreator(creator);
    }

    public ExamSession2 createRangeSession(Context context, DatabaseHelper databaseHelper, ExamRecord item,
                                          boolean isLearningModeEnabled, boolean isReviewMode, int startIndex,
                                          int endIndex, String value2, int timeLimit) {
        // The title is built from the bounds: startIndex 1 and endIndex 25 give "1 - 25".
        // createNamedRangeSession takes an explicit title instead and is otherwise the same.
        String title = startIndex + " - " + endIndex;
        final SessionCreator creator = new RangeSessionCreator(context, databaseHelper, item,
                isLearningModeEnabled, isReviewMode, startIndex, endIndex, title, value2, timeLimit);
        return runSessionCreator(creator);
    }

    /**
     * Create session for Marked Item Mode
     */
    public ExamSession2 createMarkedItemSession(final Context context, final DatabaseHelper databaseHelper,
                                               final ExamRecord item, final ExamSession2 sourceSession,
                                               final long timeLimit) {
        // Unlike createMarkedSession, no question id is passed; MarkedSessionCreator loads its ids
        // with getMarkedIdsAndTypes on the whole source session.
        final MarkedSessionCreator creator = new MarkedSessionCreator(context, databaseHelper, item,
                sourceSession, " ", context.getResources().getString(R.string.session_type_marked),
                timeLimit);
        return runSessionCreator(creator);
    }

    public ExamSession2 createNamedRangeSession(Context context, DatabaseHelper databaseHelper,
                                               ExamRecord item, boolean isLearningModeEnabled,
                                               boolean isReviewMode, int startIndex, int endIndex, String title,
                                               String value2, int timeLimit) {
        final SessionCreator creator = new RangeSessionCreator(context, databaseHelper, item,
                isLearningModeEnabled, isReviewMode, startIndex, endIndex, title, value2, timeLimit);
        return runSessionCreator(creator);
    }

    /**
     * Create session for InCorrect Question Mode
     */
    public ExamSession2 createIncorrectSession(final Context context, final DatabaseHelper databaseHelper,
                                              final ExamRecord item, final ExamSession2 sourceSession,
                                              final long actualQuestionMode, final long timeLimit) {
        // Pairs the source session with actualQuestionMode for getIncorrectInEntry. Title is a
        // single space and the type text comes from session_type_incorrect.
        final IncorrectRangeSessionCreator creator = new IncorrectRangeSessionCreator(context, databaseHelper, item,
                sourceSession, actualQuestionMode, " ", context.getResources().getString(R.string.session_type_incorrect),
                timeLimit);
        return runSessionCreator(creator);
    }

    public ExamSession2 createIndexSession(Context context, DatabaseHelper databaseHelper,
                                          ExamRecord item, boolean isLearningModeEnabled, boolean isReviewMode,
                                          int itemIndex, String title, String value2, int timeLimit) {
        // itemIndex goes to queryRandom on the question dao, together with the item's exam library
        // item id and the displayable flag.
        final IndexSessionCreator creator = new IndexSessionCreator(context, databaseHelper, item,
                isLearningModeEnabled, isReviewMode, itemIndex, title, value2, timeLimit);
        return runSessionCreator(creator);
    }

    public ExamSession2 createSampleSession(Context context, DatabaseHelper databaseHelper,
                                           ExamRecord item, boolean isLearningModeEnabled, int sampleCount,
                                           String title, String value2) {
        // SampleSessionCreator fixes displayable to true and the time limit to 0. It passes
        // sampleCount to queryFrequentlyMissed with the item's own id, not its exam library item
        // id as the range and index creators use.
        final SessionCreator creator = new SampleSessionCreator(context, databaseHelper, item,
                isLearningModeEnabled, sampleCount, title, value2);
        return runSessionCreator(creator);
    }

    /**
     * Every create method ends here. The creator's call, which inserts the session row and then
     * its question rows, is handed to runInTransaction from BaseDao, and that method's return
     * value is passed back.
     */
    private ExamSession2 runSessionCreator(Callable<ExamSession2> creator) {
        return runInTransaction(creator);
    }

    /**
     * Create session for Retry Mode, reusing the time limit of the source session
     */
    public ExamSession2 createRetrySession(final Context context, final DatabaseHelper databaseHelper, final ExamRecord item,
                                          final ExamSession2 sourceSession, final String hintText, final String
                                                  valueText) {
        // sourceSession must be non-null, since its time limit is read here and its learning mode
        // in the creator's constructor. The new session's questions come from getAllIdsAndTypes on
        // the source session.
        final RetrySessionCreator creator = new RetrySessionCreator(context, databaseHelper, item,
                sourceSession, hintText, valueText, sourceSession.getTimeLimit());
        return runSessionCreator(creator);
    }

    /**
     * Create session for InCorrect Item Mode
     */
    public ExamSession2 createIncorrectItemSession(final Context context, final DatabaseHelper databaseHelper,
                                                  final ExamRecord item, final ExamSession2 sourceSession,
                                                  final long timeLimit) {
        // Same single-space title and session_type_incorrect type as createIncorrectSession, but
        // with no question id; IncorrectSessionCreator queries getIncorrectIdsAndTypes on the
        // whole source session.
        final IncorrectSessionCreator creator = new IncorrectSessionCreator(context, databaseHelper, item,
                sourceSession, " ", context.getResources().getString(R.string.session_type_incorrect),
                timeLimit);
        return runSessionCreator(creator);
    }

    /**
     * Create session for Incomplete Item Mode
     */
    public ExamSession2 createIncompleteItemSession(final Context context, final DatabaseHelper databaseHelper,
                                                   final ExamRecord item, final ExamSession2 sourceSession,
                                                   final long actualQuestionMode, final long timeLimit) {
        // Here actualQuestionMode is passed before the hint text. IncompleteSessionCreator uses it
        // as questionId for getUnansweredInEntry.
        final IncompleteSessionCreator creator = new IncompleteSessionCreator(context, databaseHelper, item,
                sourceSession, actualQuestionMode, " ",
                context.getResources().getString(R.string.session_type_incomplete), timeLimit);
        return runSessionCreator(creator);
    }

    /**
     * Base for building one session. Subclasses supply only loadQuestionIds, and call does the
     * rest. The completed argument is stored for setLearningModeEnabled; displayable is read by
     * subclasses when they query questions; the time limit is kept in sessionMode.
     */
    private abstract static class SessionCreator implements Callable<ExamSession2> {
        private final Context context;
        private final DatabaseHelper databaseHelper;
        private final ExamRecord item;
        private final boolean completed;
        private final boolean displayable;
        private String title;
        private String sessionType;
        /**
         * Loaded from SessionProvider the first time call runs. It is then reused if call runs
         * again on the same creator.
         */
        private AccountCredentials profile;
        private final int sessionMode;

        protected DatabaseHelper getDatabaseHelper() {
            return databaseHelper;
        }

        protected ExamRecord getItem() {
            return item;
        }

        protected boolean isDisplayable() {
            return displayable;
        }

        /**
         * Private, so only the nested subclasses of this DAO can build creators.
         */
        private SessionCreator(
                final Context context,
                final DatabaseHelper databaseHelper,
                final ExamRecord item,
                final boolean completed,
                final boolean displayable,
                final String title,
                final String sessionType,
                final int timeLimit) {

            this.context = context;
            this.databaseHelper = databaseHelper;
            this.item = item;
            this.completed = completed;
            this.displayable = displayable;
            this.title = title;
            this.sessionMode = timeLimit;
            this.sessionType = sessionType;
        }

        /**
         * Stamps each AnswerState with the session's id. It is called only after add(session), and
         * the id is read from that session.
         */
        private void assignSessionType(final Iterable<AnswerState> answers, final ExamSession2 session) {
            for (AnswerState item : answers) {
                item.setSessionId(session.getId());
            }
        }

        /**
         * Must return two lists of equal length in which position i of each describes the same
         * question; buildSessionQuestions enforces this.
         */
        protected abstract Pair2<List<Long>, List<QuestionType>> loadQuestionIds();

        @Override
        public ExamSession2 call() {
            final ExamSession2 session = new ExamSession2();

            // Both the library item id and the ExamRecord itself are set on the session.
            session.setExamLibraryItemId(item.getId());
            session.setExamId(item);
            session.setLearningModeEnabled(completed);

            // Questions are built before the session is stored so that setQuestionCount below has
            // their number; they are linked to the session id only after the insert.
            final Collection<AnswerState> answers = buildSessionQuestions();

            session.setExamType(title);
            if (profile == null) {
                profile = SessionProvider.getCredentials(context);
            }
            // The guest flag is the negation of the credentials' authenticated state.
            session.setStartedByGuest(!profile.getAuthenticated());

            session.setExamTypeDescription(sessionType);
            session.setTimeLimit(sessionMode);

            // The count is the number of AnswerState rows built, so a range query returning 25 ids
            // gives 25.
            session.setQuestionCount(answers.size());

            // Order matters. The session is inserted first, then every AnswerState receives its
            // id, then all rows are inserted in one createAll call.
            getDatabaseHelper().getSessionDao().add(session);
            assignSessionType(answers, session);
            getDatabaseHelper().getSessionQuestionDao().createAll(answers);

            return session;
        }

        private Collection<AnswerState> buildSessionQuestions() {
            final Pair2<List<Long>, List<QuestionType>> temp = loadQuestionIds();
            final List<Long> answersIds = temp.left();
            final List<QuestionType> answerTypes = temp.right();
            // A mismatch throws IllegalStateException before anything is written to the database.
            Preconditions.checkState(answersIds.size() == answerTypes.size(),
                    "Lengths of ids and types collections must be equal.");

            final List<AnswerState> results = new ArrayList<>();

            // Ids and types are paired by index here. Any question shuffling happens only after
            // the loop, so each AnswerState keeps its correct type.
            for (int index = 0; index < answersIds.size(); ++index) {
                final long answerId = answersIds.get(index);
                final QuestionType answerType = answerTypes.get(index);

                final AnswerState answerState = new AnswerState();

                answerState.setExamLibraryItemId(item.getId());
                answerState.setQuestionId(answerId);
                answerState.setType(answerType);

                // Answer options are shuffled only for single and multiple choice questions, and
                // only while the SHUFFLE_ANSWERS preference is on.
                if ((answerType == QuestionType.SINGLE_CHOICE ||
                        answerType == QuestionType.MULTIPLE_CHOICE)
                        &&
                        PreferenceHelper.getBooleanPreference(context, FeatureKey.SHUFFLE_ANSWERS)
                        ) {

                    // The question's stored answers text is parsed as JSON. It must be an object
                    // holding a boolean allowShuffleAnswers and an array answers for the Gson
                    // calls below to succeed.
                    String answerValue = getDatabaseHelper().getQuestionDao().getAnswers(answerId);

                    JsonObject loadedJson = new JsonParser().parse(answerValue).getAsJsonObject();

                    if (loadedJson.get("allowShuffleAnswers").getAsBoolean()) {
                        // With 4 answers, indexes 0..3 are shuffled, say to 2,0,3,1, and the
                        // object becomes {"2":false,"0":false,"3":false,"1":false}. Gson's
                        // JsonObject keeps insertion order, so the key order carries the shuffle.
                        int answerSize = loadedJson.getAsJsonArray("answers").size();
                        List<Integer> indexes = new ArrayList<Integer>();
                        for (int i = 0; i < answerSize; i++) {
                            indexes.add(i);
                        }

                        Collections.shuffle(indexes);

                        JsonObject correctAnswers = new JsonObject();
                        for (Integer i : indexes) {
                            correctAnswers.addProperty(String.valueOf(i), false);
                        }

                        // The shuffled order is saved as a string. When allowShuffleAnswers is
                        // false, or the question type or preference does not qualify, no answers
                        // string is set here.
                        answerState.setAnswersOnly(correctAnswers.toString());
                    }
                }

                results.add(answerState);
            }

            // When SHUFFLE_QUESTIONS is on, the whole list is reordered after building; otherwise
            // the order returned by loadQuestionIds is kept.
            if (PreferenceHelper.getBooleanPreference(context, FeatureKey.SHUFFLE_QUESTIONS)) {
                Collections.shuffle(results);
            }

            return results;
        }
    }

    /**
     * Concatenates ids and types from the status dao for each item. Both lists grow in the same
     * loop, so they stay aligned as long as each pair of lookups returns lists of equal length.
     */
    private static class CollectionSessionCreator extends SessionCreator {
        private final Collection<ExamItem> items;

        private CollectionSessionCreator(Context context, DatabaseHelper databaseHelper,
                                        ExamRecord item, boolean isLearningModeEnabled, boolean isReviewMode,
                                        Collection<ExamItem> items, String title, String value2, int timeLimit) {
            super(context, databaseHelper, item, isLearningModeEnabled, isReviewMode, title, value2, timeLimit);
            this.items = items;
        }

        @Override
        protected Pair2<List<Long>, List<QuestionType>> loadQuestionIds() {
            List<Long> outIds = new ArrayList<>();
            List<QuestionType> outTypes = new ArrayList<>();
            for (ExamItem item : items) {
                outIds.addAll(getDatabaseHelper().getStatusDao().findQuestionIds(item, isDisplayable()));
                outTypes.addAll(getDatabaseHelper().getStatusDao().findQuestionTypes(getDatabaseHelper(),
                        item, isDisplayable()));
            }
            return Pair2.of(outIds, outTypes);
        }
    }

    /**
     * Reuses the collection logic with a one-element collection. itemx is the only item queried.
     */
    private static class SingleItemSessionCreator extends CollectionSessionCreator {
        private SingleItemSessionCreator(Context context, DatabaseHelper databaseHelper,
                                        ExamRecord item, boolean isLearningModeEnabled, boolean isReviewMode,
                                        ExamItem itemx, String title, String value2, int timeLimit) {
            super(context, databaseHelper, item, isLearningModeEnabled, isReviewMode, Collections.singleton(itemx), title, value2, timeLimit);
        }

    }

    /**
     * Delegates to queryRange with the item's exam library item id, the two bounds and the
     * displayable flag, and returns that result unchanged.
     */
    private static class RangeSessionCreator extends SessionCreator {
        private final int startIndex;
        private final int endIndex;

        private RangeSessionCreator(Context context, DatabaseHelper databaseHelper,
                                   ExamRecord item, boolean isLearningModeEnabled, boolean isReviewMode,
                                   int startIndex, int endIndex, String title, String value2, int timeLimit) {
            super(context, databaseHelper, item, isLearningModeEnabled, isReviewMode, title, value2, timeLimit);
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        @Override
        protected Pair2<List<Long>, List<QuestionType>> loadQuestionIds() {
            Pair2<List<Long>, List<QuestionType>> result = getDatabaseHelper().getQuestionDao().queryRange(
                    getItem().getExamLibraryItemId(), startIndex, endIndex, isDisplayable());
            return result;
        }

    }

    /**
     * Delegates to queryRandom with the exam library item id, the stored index and the displayable
     * flag.
     */
    private static class IndexSessionCreator extends SessionCreator {
        private final int index;

        private IndexSessionCreator(Context context, DatabaseHelper databaseHelper,
                                   ExamRecord item, boolean isLearningModeEnabled, boolean isReviewMode,
                                   int index, String title, String value2, int timeLimit) {
            super(context, databaseHelper, item, isLearningModeEnabled, isReviewMode, title, value2, timeLimit);
            this.index = index;
        }

        @Override
        protected Pair2<List<Long>, List<QuestionType>> loadQuestionIds() {
            Pair2<List<Long>, List<QuestionType>> result = getDatabaseHelper().getQuestionDao().queryRandom(
                    getItem().getExamLibraryItemId(), index, isDisplayable());
            return result;
        }
    }

    /**
     * Always builds a displayable session with time limit 0. Its questions come from
     * queryFrequentlyMissed for the item's id and count.
     */
    private static class SampleSessionCreator extends SessionCreator {
        private final int count;

        private SampleSessionCreator(Context context, DatabaseHelper databaseHelper,
                                    ExamRecord item, boolean isLearningModeEnabled, int count, String
                                            title, String value2) {
            super(context, databaseHelper, item, isLearningModeEnabled, true, title, value2, 0);
            this.count = count;
        }

        @Override
        protected Pair2<List<Long>, List<QuestionType>> loadQuestionIds() {
            Pair2<List<Long>, List<QuestionType>> result = getDatabaseHelper().getQuestionDao().queryFrequentlyMissed(
                    getItem().getId(), count);
            return result;
        }
    }

    /**
     * Each creator built from a source session has this shape. Learning mode is copied from the
     * source, displayable is fixed to true, and the long time limit is cast to int, so values
     * outside the int range wrap.
     */
    private static class RetrySessionCreator extends SessionCreator {
        private final ExamSession2 session;

        private RetrySessionCreator(Context context, DatabaseHelper databaseHelper, ExamRecord item,
                                   ExamSession2 sourceSession, String hintText, String
                                           valueText, long timeLimit) {
            super(context, databaseHelper, item, sourceSession.isLearningModeEnabled(),
                    true, hintText, valueText, (int) timeLimit);
            session = sourceSession;
        }

        @Override
        protected Pair2<List<Long>, List<QuestionType>> loadQuestionIds() {
            Pair2<List<Long>, List<QuestionType>> result = getDatabaseHelper().getSessionQuestionDao().getAllIdsAndTypes(session);
            return result;
        }
    }

    /**
     * Questions come from getUnansweredIdsAndTypes on the source session.
     */
    private static class ReviewSessionCreator extends SessionCreator {
        private final ExamSession2 session;

        private ReviewSessionCreator(Context context, DatabaseHelper databaseHelper, ExamRecord item,
                                    ExamSession2 sourceSession, String hintText, String valueText,
                                    long timeLimit) {
            super(context, databaseHelper, item, sourceSession.isLearningModeEnabled(),
                    true, hintText, valueText, (int) timeLimit);
            session = sourceSession;
        }

        @Override
        protected Pair2<List<Long>, List<QuestionType>> loadQuestionIds() {
            Pair2<List<Long>, List<QuestionType>> result = getDatabaseHelper().getSessionQuestionDao().getUnansweredIdsAndTypes(session);
            return result;
        }
    }

    /**
     * Questions come from getMarkedIdsAndTypes on the source session.
     */
    private static class MarkedSessionCreator extends SessionCreator {
        private final ExamSession2 session;

        private MarkedSessionCreator(Context context, DatabaseHelper databaseHelper, ExamRecord item,
                                    ExamSession2 sourceSession, String hintText, String valueText,
                                    long timeLimit) {
            super(context, databaseHelper, item, sourceSession.isLearningModeEnabled(),
                    true, hintText, valueText, (int) timeLimit);
            session = sourceSession;
        }

        @Override
        protected Pair2<List<Long>, List<QuestionType>> loadQuestionIds() {
            Pair2<List<Long>, List<QuestionType>> result = getDatabaseHelper().getSessionQuestionDao().getMarkedIdsAndTypes(session);
            return result;
        }
    }

    /**
     * Questions come from getIncorrectIdsAndTypes on the source session.
     */
    private static class IncorrectSessionCreator extends SessionCreator {
        private final ExamSession2 session;

        private IncorrectSessionCreator(Context context, DatabaseHelper databaseHelper,
                                       ExamRecord item, ExamSession2 sourceSession, String hintText,
                                       String valueText, long timeLimit) {
            super(context, databaseHelper, item, sourceSession.isLearningModeEnabled(),
                    true, hintText, valueText, (int) timeLimit);
            session = sourceSession;
        }

        @Override
        protected Pair2<List<Long>, List<QuestionType>> loadQuestionIds() {
            Pair2<List<Long>, List<QuestionType>> result =
                    getDatabaseHelper().getSessionQuestionDao().getIncorrectIdsAndTypes(session);
            return result;
        }
    }

    /**
     * questionId holds the actualQuestionMode argument, passed unchanged as the second argument of
     * getUnansweredInEntry.
     */
    private static class IncompleteSessionCreator extends SessionCreator {
        private final ExamSession2 session;
        private final long questionId;

        private IncompleteSessionCreator(Context context, DatabaseHelper databaseHelper,
                                        ExamRecord item, ExamSession2 sourceSession, long actualQuestionMode,
                                        String hintText, String valueText, long timeLimit) {
            super(context, databaseHelper, item, sourceSession.isLearningModeEnabled(),
                    true, hintText, valueText, (int) timeLimit);
            session = sourceSession;
            questionId = actualQuestionMode;
        }

        @Override
        protected Pair2<List<Long>, List<QuestionType>> loadQuestionIds() {
            Pair2<List<Long>, List<QuestionType>> result = getDatabaseHelper().getSessionQuestionDao().getUnansweredInEntry(session, questionId);
            return result;
        }
    }

    /**
     * questionId holds the actualQuestionMode argument, passed with the source session to
     * getMarkedInEntry.
     */
    private static class MarkedRangeSessionCreator extends SessionCreator {
        private final ExamSession2 session;
        private final long questionId;

        private MarkedRangeSessionCreator(Context context,
                                         DatabaseHelper databaseHelper, ExamRecord item,
                                         ExamSession2 sourceSession, long actualQuestionMode, String hintText,
                                         String valueText, long timeLimit) {
            super(context, databaseHelper, item, sourceSession.isLearningModeEnabled(),
                    true, hintText, valueText, (int) timeLimit);
            session = sourceSession;
            questionId = actualQuestionMode;
        }

        @Override
        protected Pair2<List<Long>, List<QuestionType>> loadQuestionIds() {
            Pair2<List<Long>, List<QuestionType>> result = getDatabaseHelper().getSessionQuestionDao().getMarkedInEntry(session, questionId);
            return result;
        }
    }

    /**
     * questionId holds the actualQuestionMode argument, passed with the source session to
     * getIncorrectInEntry.
     */
    private static class IncorrectRangeSessionCreator extends SessionCreator {
        private final ExamSession2 session;
        private final long questionId;

        private IncorrectRangeSessionCreator(Context context,
                                            DatabaseHelper databaseHelper, ExamRecord item,
                                            ExamSession2 sourceSession, long actualQuestionMode, String hintText,
                                            String valueText, long timeLimit) {
            super(context, databaseHelper, item, sourceSession.isLearningModeEnabled(),
                    true, hintText, valueText, (int) timeLimit);
            session = sourceSession;
            questionId = actualQuestionMode;
        }

        @Override
        protected Pair2<List<Long>, List<QuestionType>> loadQuestionIds() {
            Pair2<List<Long>, List<QuestionType>> result = getDatabaseHelper().getSessionQuestionDao().getIncorrectInEntry(session, questionId);
            return result;
        }
    }
}
