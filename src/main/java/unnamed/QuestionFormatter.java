package unnamed;

import android.content.Context;

/**
 * Turns the stored answers of one question type into the text of a review row; null when nothing
 * was answered.
 */
public interface QuestionFormatter {
    String format(Context context, String answers);
}
