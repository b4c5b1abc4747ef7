/*
 * Formats any value as the same localized select-and-place review label and ignores the given
 * value.
 */
package unnamed;

import android.content.Context;

import com.valvaren.examtestingengine.R;

public class ReviewLabelProvider implements QuestionFormatter {
    @Override
    public String format(Context context, String value) {
        return context.getString(R.string.view_reviewListItem_selectAndPlace);
    }
}
