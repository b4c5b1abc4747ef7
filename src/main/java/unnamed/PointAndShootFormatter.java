package unnamed;

import android.content.Context;

import com.valvaren.examtestingengine.R;

/**
 * A point-and-shoot answer has no text of its own; the row names the question kind.
 */
public class PointAndShootFormatter implements QuestionFormatter {
    @Override
    public String format(Context context, String answers) {
        return context.getString(R.string.question_pointAndShoot);
    }
}
