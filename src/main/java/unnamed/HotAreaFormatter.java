package unnamed;

import android.content.Context;

import com.valvaren.examtestingengine.R;

/**
 * A hot-area answer has no text of its own; the row names the question kind.
 */
public class HotAreaFormatter implements QuestionFormatter {
    @Override
    public String format(Context context, String answers) {
        return context.getString(R.string.question_hotArea);
    }
}
