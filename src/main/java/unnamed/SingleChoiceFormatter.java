package unnamed;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.welritix.utilsdk.exam.question.component.Answer;

import java.util.Map;

/**
 * Choice answers are stored as {"original position": selected, ...} in display order; the row
 * shows the letters of the selected answers in that order, e.g. "A, C".
 */
public class SingleChoiceFormatter implements QuestionFormatter {
    @Override
    public String format(Context context, String answers) {
        StringBuilder letters = new StringBuilder();
        int position = 0;
        for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(answers).getAsJsonObject().entrySet()) {
            if (entry.getValue().getAsBoolean()) {
                if (letters.length() > 0) {
                    letters.append(", ");
                }
                letters.append(Answer.toLetter(position));
            }
            position++;
        }
        return letters.length() == 0 ? null : letters.toString();
    }
}
