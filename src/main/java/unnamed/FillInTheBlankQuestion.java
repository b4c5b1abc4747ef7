/*
 * Fill-in-the-blank question that loads its accepted answers and three matching flags from the
 * question's JSON answers text, and keeps the user's response as a string. Grading normalizes the
 * response and each accepted answer the same way, then compares them. It returns true on the first
 * accepted answer that matches, and false when there are no answers. The response is passed to the
 * answer state unchanged, and when it is restored a null becomes an empty string.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class FillInTheBlankQuestion extends ExamContentItem implements ResponseHolder {
    private final List<String> answers = new ArrayList<>();
    private boolean caseSensitive;
    private boolean ignoreMultipleSpaces;
    private boolean trimResponse;
    private String response = "";

    private final StringMatcher caseSensitiveMatcher =
            new CaseSensitiveMatcher();
    private final StringMatcher caseInsensitiveMatcher =
            new CaseInsensitiveMatcher();

    @Override
    public void load(DatabaseHelper dbHelper, Question2 question) {
        super.load(dbHelper, question);
        // Expects a JSON object with an answers array and three boolean keys; if a key is missing,
        // get returns null and the getAsBoolean call throws.
        JsonObject credentials = new JsonParser().parse(question.getAnswers()).getAsJsonObject();
        for (JsonElement element : credentials.getAsJsonArray("answers"))
            answers.add(element.getAsString());
        caseSensitive = credentials.get("isCaseSensitive").getAsBoolean();
        ignoreMultipleSpaces = credentials.get("shouldIgnoreMultipleSpaces").getAsBoolean();
        trimResponse = credentials.get("shouldTrimUserResponse").getAsBoolean();
    }

    @Override
    public List<String> getAnswers() {
        return answers;
    }

    @Override
    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public String getResponse() {
        return response;
    }

    @Override
    public QuestionType getType() {
        return QuestionType.FILL_IN_THE_BLANK;
    }

    @Override
    public boolean isCorrect() {
        String strUserResponse = this.response;

        if (this.ignoreMultipleSpaces) {
            // Replacing again and again until no double space is left collapses any run of spaces:
            // five spaces become three, then two, then one.
            while(strUserResponse.contains("  ")) {
                strUserResponse = strUserResponse.replace("  ", " ");
            }
        }
        // Runs are collapsed before trimming, so "  a  " first becomes " a " and then "a".
        if (this.trimResponse) {
            strUserResponse = strUserResponse.trim();
        }

        for (final String answer : this.answers) {
            String strAnswer = answer;
            // Each accepted answer is normalized with the same flags as the response, so both
            // sides are compared in the same form.
            if (this.ignoreMultipleSpaces) {
                while(strAnswer.contains("  ")) {
                    strAnswer = strAnswer.replace("  ", " ");
                }
            }
            if (this.trimResponse) {
                strAnswer = strAnswer.trim();
            }

            StringMatcher comparer = this.caseSensitive ? caseSensitiveMatcher :
                    caseInsensitiveMatcher;

            if (comparer.matches(strAnswer, strUserResponse)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAnswer(AnswerState answerState) {
        answerState.setAnswers(response);
    }

    @Override
    public void restoreAnswers(String response) {
        // Mapping null to empty lets isCorrect call string methods on the response without a null
        // check.
        this.response = response != null ? response : "";
    }

    private interface StringMatcher {
        boolean matches(String a, String b);
    }

    private static class CaseInsensitiveMatcher implements StringMatcher {
        @Override
        public boolean matches(String a, String b) {
            return a.equalsIgnoreCase(b);
        }
    }

    private static class CaseSensitiveMatcher implements StringMatcher {
        @Override
        public boolean matches(String a, String b) {
            return a.equals(b);
        }
    }
}
