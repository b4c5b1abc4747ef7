package unnamed;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

/**
 * Utility class for question formatters.
 */
public final class QuestionFormatters {
    /**
     * Filled only in the static block below and never changed afterwards.
     */
    private static final Map<QuestionType, QuestionFormatter> FORMATTERS = new EnumMap<>(QuestionType.class);

    static {
        FORMATTERS.put(QuestionType.SINGLE_CHOICE, new SingleChoiceFormatter());
        // Must follow the SINGLE_CHOICE put. Run earlier, get would return null and store null for
        // MULTIPLE_CHOICE. Both types share one instance.
        FORMATTERS.put(QuestionType.MULTIPLE_CHOICE, FORMATTERS.get(QuestionType.SINGLE_CHOICE));
        FORMATTERS.put(QuestionType.FILL_IN_THE_BLANK, new NonBlankStringFilter());
        FORMATTERS.put(QuestionType.POINT_AND_SHOOT, new PointAndShootFormatter());
        FORMATTERS.put(QuestionType.HOT_AREA, new HotAreaFormatter());
        FORMATTERS.put(QuestionType.SELECT_AND_PLACE, new ReviewLabelProvider());
    }

    private QuestionFormatters() { }

    /**
     * Formats a {@link AnswerState} according to the question type and returns a 
     * String if it has answers; null otherwise.
     *
     * @param context used to load string resources.
     * @param answerState to format.
     * @return formatted string if answers are present; null otherwise.
     */
    public static String format(Context context, AnswerState answerState) {
    	// No answers yields null before any formatter lookup, so an unregistered type does not
    	// throw in that case.
    	String blah = answerState.getAnswers();
        if (blah == null) {
            return null;
        }
        return formatterFor(answerState).format(context, blah);
    }

    private static QuestionFormatter formatterFor(AnswerState answerState) {
        QuestionFormatter formatter = FORMATTERS.get(answerState.getType());
        // An unregistered type throws. A null type also lands here, since EnumMap returns null for
        // it, and then name() throws NullPointerException.
        if (formatter == null) {
            throw new RuntimeException(
                    String.format(
                            "Formatter for question type %s not registered.",
                            answerState.getType().name()));
        }
        return formatter;
    }
}
