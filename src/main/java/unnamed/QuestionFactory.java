/*
 * Builds a question ready for display together with its saved answer state. Each public entry
 * point hands loadQuestionResult a database query that finds one AnswerState and the Question2 row
 * it points to. loadQuestionResult then picks the ExamContentItem class for the row's type from
 * implementationByType, creates it, sets its content and explanation, attaches exhibit images,
 * loads it with a database helper and restores any saved answers. The helper taken for loading is
 * released in every case, and the result pairs the built question with the same AnswerState.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.welritix.utilsdk.exam.DatabaseContent;
import com.welritix.utilsdk.exam.image.Image;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;
import com.valvaren.examtestingengine.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public final class QuestionFactory {
    /**
     * Types missing from this map make createHandler throw; a new question type needs an entry
     * here and an implementation with a public no-argument constructor.
     */
    private static final Map<QuestionType, Class<? extends ExamContentItem>> implementationByType = new EnumMap<>(QuestionType.class);

    static {
        implementationByType.put(QuestionType.SINGLE_CHOICE, SingleChoiceQuestion.class);
        implementationByType.put(QuestionType.MULTIPLE_CHOICE, MultipleChoiceQuestion.class);
        implementationByType.put(QuestionType.FILL_IN_THE_BLANK, FillInTheBlankQuestion.class);
        implementationByType.put(QuestionType.SELECT_AND_PLACE, SelectAndPlaceQuestion2.class);
        implementationByType.put(QuestionType.POINT_AND_SHOOT, PointAndShootQuestion3.class);
        implementationByType.put(QuestionType.HOT_AREA, HotAreaQuestion.class);
    }

    private QuestionFactory() {

    }

    /**
     * Looks the answer state up by its own id instead of by session and index.
     */
    public static Pair2<ExamContentItem, AnswerState> loadQuestion(Context c, long answerId) {
        return loadQuestionResult(c, (DatabaseHelper helper) -> {
            AnswerState answerState = helper.getSessionQuestionDao().findById(answerId);
            long questionId = answerState.getQuestionId();

            return Maybe.of(Pair2.of(
                    helper.getQuestionDao().findById(questionId),
                    answerState
            ));
        });
    }

    /**
     * The four session entry points differ only in which session question they take at index: the
     * unanswered, incorrect, marked or any one, through the matching finder of
     * getSessionQuestionDao().
     */
    public static Pair2<ExamContentItem, AnswerState> startQuestion(Context c, ExamSession2 type, int index) {
        return loadQuestionResult(c, new StartQuestionLoader(type, index));
    }

    public static Pair2<ExamContentItem, AnswerState> reviewQuestion(Context c, ExamSession2 type, int index) {
        return loadQuestionResult(c, new ReviewQuestionLoader(type, index));
    }

    public static Pair2<ExamContentItem, AnswerState> retryQuestion(Context c, ExamSession2 type, int index) {
        return loadQuestionResult(c, new RetryQuestionLoader(type, index));
    }

    public static Pair2<ExamContentItem, AnswerState> resumeQuestion(Context c, ExamSession2 type, int index) {
        return loadQuestionResult(c, new ResumeQuestionLoader(type, index));
    }

    private static Pair2<ExamContentItem, AnswerState> loadQuestionResult(Context c, DatabaseManager.DatabaseQuery<Pair2<Question2, AnswerState>> queryHandler) {
        // Runs the query through DatabaseManager; only an absent result is rejected here.
        Maybe<Pair2<Question2, AnswerState>> loaded = DatabaseManager.execute(c, queryHandler);

        if (!loaded.isPresent()) {
            throw new RuntimeException("Result is null");
        }

        Pair2<Question2, AnswerState> result = loaded.get();

        Question2 databaseQuestion = result.left();
        AnswerState answerState = result.right();

        // The instance is created before content is set, so an unknown type fails before any
        // exhibit or helper work.
        ExamContentItem question = createHandler(databaseQuestion.getType());
        question.setContent(
                new DatabaseContent(databaseQuestion.getContent())
        );

        question.setSelectedContent(
                new DatabaseContent(databaseQuestion.getExplanation())
        );

        attachExhibits(c, question, databaseQuestion);
        // The helper taken here is released in finally, so a failure in load or restore does not
        // leave it held.
        DatabaseHelper helper = DatabaseManager.getHelper(c);
        try {
            question.load(helper, databaseQuestion);

            // Null answers mean nothing is saved yet. A failure while restoring is only shown as a
            // toast and the question is still returned, while a failure in load propagates.
            if (answerState.getAnswers() != null) {
                try {
                    question.restoreAnswers(answerState.getAnswers());
                } catch (Exception e) {
                    ToastHelper.showToast(c, "Something went wrong with restoring answers. " + e.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        } finally {
            DatabaseManager.releaseHelper();
        }
        return Pair2.of(
                question, answerState
        );
    }

    private static ExamContentItem createHandler(QuestionType type) {
        Class<? extends ExamContentItem> clazz = implementationByType.get(type);
        if (clazz == null) {
            throw new RuntimeException(String.format(
                    "Cannot find suitable implementation for question type %s.",
                    type.name()
            ));
        }

        ExamContentItem result = null;
        ReflectiveOperationException exception = null;
        try {
            // getConstructor finds only a public no-argument constructor.
            result = clazz.getConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            exception = e;
        }

        // The reflective failure is kept as the cause, and the message names the question type.
        if (exception != null) {
            throw new RuntimeException(String.format(
                    "Cannot instantiate question implementation for type %s.",
                    type.name()
            ), exception);
        }

        return result;
    }

    private static void attachExhibits(Context c, QuestionView2 question, Question2 databaseQuestion) {
        // Questions without exhibits skip the exhibit query entirely.
        if (!databaseQuestion.hasExhibits()) {
            return;
        }

        // Runs synchronously: the exhibit list is fetched, each entry becomes a NamedImage loaded
        // from its file and is added in list order; a missing image raises an error out of forEach
        // after earlier exhibits were already added.
        Observable.from(
                DatabaseManager.execute(
                        c,
                        new ExhibitLoader(databaseQuestion)
                ).get()
        ).map(exhibit -> {
            Image image = ImageUtils.loadImage(exhibit.getFileName());
            if (image == null) {
                throw new IllegalStateException("Exhibit image not found");
            }
            return new NamedImage(
                    exhibit.getTitle(),
                    image
            );
        }).forEach(exhibitImage -> {
            question.getExhibits().add(exhibitImage);
        });
    }

    /**
     * Query that fetches the exhibits of one question through the helper's getWorkDao().
     */
    private static class ExhibitLoader implements DatabaseManager.DatabaseQuery<List<Exhibit>> {
        private final Question2 question;

        @Override
        public Maybe<List<Exhibit>> query(DatabaseHelper databaseHelper) {
            return Maybe.of(
                    databaseHelper.getWorkDao().findByQuestion(question)
            );
        }

        private ExhibitLoader(Question2 question) {
            this.question = question;
        }
    }

    private static class ReviewQuestionLoader extends QuestionLoader {
        @Override
        protected AnswerState queryAnswer(DatabaseHelper helper) {
            return helper.getSessionQuestionDao().findIncorrectAt(
                    getType(),
                    getIndex()
            );
        }

        private ReviewQuestionLoader(ExamSession2 type, int index) {
            super(type, index);
        }
    }

    private static class StartQuestionLoader extends QuestionLoader {
        @Override
        protected AnswerState queryAnswer(DatabaseHelper helper) {
            return helper.getSessionQuestionDao().findUnansweredAt(
                    getType(),
                    getIndex()
            );
        }

        private StartQuestionLoader(ExamSession2 type, int index) {
            super(type, index);
        }
    }

    private static class RetryQuestionLoader extends QuestionLoader {
        @Override
        protected AnswerState queryAnswer(DatabaseHelper helper) {
            return helper.getSessionQuestionDao().findMarkedAt(
                    getType(),
                    getIndex()
            );
        }

        private RetryQuestionLoader(ExamSession2 type, int index) {
            super(type, index);
        }
    }

    private static class ResumeQuestionLoader extends QuestionLoader {
        @Override
        protected AnswerState queryAnswer(DatabaseHelper helper) {
            return helper.getSessionQuestionDao().findAt(
                    getType(),
                    getIndex()
            );
        }

        private ResumeQuestionLoader(ExamSession2 type, int index) {
            super(type, index);
        }
    }

    /**
     * Template for the session-based loaders: a subclass only picks the AnswerState for the
     * session and index, and query then fetches the question row by that state's question id.
     */
    private static abstract class QuestionLoader implements DatabaseManager.DatabaseQuery<Pair2<Question2, AnswerState>> {
        private final ExamSession2 type;

        private final int index;

        abstract protected AnswerState queryAnswer(DatabaseHelper helper);

        @Override
        public Maybe<Pair2<Question2, AnswerState>> query(DatabaseHelper databaseHelper) {
            AnswerState answerState = queryAnswer(databaseHelper);
            long questionId = answerState.getQuestionId();

            return Maybe.of(Pair2.of(
                    databaseHelper.getQuestionDao().findById(questionId),
                    answerState
            ));
        }

        protected ExamSession2 getType() {
            return type;
        }

        private QuestionLoader(ExamSession2 type, int index) {
            this.type = type;
            this.index = index;
        }

        protected int getIndex() {
            return index;
        }
    }

}
