/*
 * Base for choice-type exam questions whose options come from JSON stored with the question
 * record. load parses the "answers" array into the answer list, reads the shuffle flag, and builds
 * a case study from the extras JSON when extras exist. setAnswer saves the selection as a JSON
 * object keyed by each answer's original position. restoreAnswers reads such an object back,
 * reapplying the selections and the saved order. isCorrect requires every answer to be consistent.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welritix.utilsdk.exam.DatabaseContent;
import com.welritix.utilsdk.exam.EntryCollection;
import com.welritix.utilsdk.exam.question.component.Answer;
import com.welritix.utilsdk.exam.question.component.AnswerList;
import com.welritix.utilsdk.exam.question.component.CaseStudy;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import java.util.Map;
import java.util.Set;

abstract public class ChoiceQuestion2 extends ExamContentItem implements ExamQuestion {
    private final AnswerList answers;
    private boolean allowShuffleAnswers;
    /**
     * Case study built from the extras; it stays null when the question has no extras, which
     * hasCaseStudy reports.
     */
    private CaseStudy title;

    public ChoiceQuestion2() {
        super();
        answers = new AnswerList();
    }

    @Override
    public void load(DatabaseHelper databaseHelper, Question2 content) {
        super.load(databaseHelper, content);
        final JsonParser parser = new JsonParser();
        // Expected shape: {"answers":[{"content":...,"isCorrect":...}],"allowShuffleAnswers":...}.
        // Gson's get returns null for a missing key, so the call that follows throws.
        JsonObject root = parser.parse(content.getAnswers()).getAsJsonObject();
        JsonArray answers = root.getAsJsonArray("answers");
        for (int i = 0, count = answers.size(); i < count; i++) {
            JsonObject answer = answers.get(i).getAsJsonObject();
            DatabaseContent content1 = new DatabaseContent(answer.get("content").getAsString());
            // Each answer is created with its index in the JSON array, which is what later ties it
            // to the keys written by setAnswer.
            Answer answer1 = new Answer(i, content1);
            answer1.setCorrect(answer.get("isCorrect").getAsBoolean());
            this.answers.add(answer1);
        }
        allowShuffleAnswers = root.get("allowShuffleAnswers").getAsBoolean();
        String extras = content.getExtras();
        if (extras != null) {
            JsonObject object = new JsonParser().parse(extras).getAsJsonObject();
            DatabaseContent content1 = new DatabaseContent(object.get("content").getAsString());
            title = new CaseStudy(object.get("title").getAsString(), content1);
        }
    }

    @Override
    public AnswerList getAnswers() {
        return answers;
    }

    @Override
    public void restoreAnswers(final String answerStateJson) {
        final JsonParser parser = new JsonParser();
        JsonObject state = parser.parse(answerStateJson).getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entries = state.entrySet();
        // Keys are processed in the order they appear in the JSON, which Gson keeps. Example:
        // {"2":true,"0":false} puts original answer 2 first and selected, and answer 0 second and
        // unselected.
        EntryCollection<Answer> rearranged = new AnswerList();
        int position = 0;
        for (Map.Entry<String, JsonElement> entry : entries) {
            int originalPosition = Integer.parseInt(entry.getKey());
            boolean selected = entry.getValue().getAsBoolean();
            Answer answer = answers.findByOriginalPosition(originalPosition);
            answer.setSelected(selected);
            answer.setPosition(position);
            rearranged.add(answer);
            position++;
        }
        // Answers whose original position has no key in the state are dropped here, since only the
        // rearranged ones are put back.
        answers.clear();
        answers.appendAll(rearranged);
    }

    @Override
    public boolean hasCaseStudy() {
        return title != null;
    }

    @Override
    public boolean isCorrect() {
        for (Answer answer : answers) {
            // Returns false at the first inconsistent answer; an empty answer list counts as
            // correct.
            if (!answer.isConsistent()) return false;
        }
        return true;
    }

    @Override
    public CaseStudy getCaseStudy() {
        return title;
    }

    @Override
    public void setAnswer(AnswerState state) {
        // Example: three answers with only original answer 1 selected give
        // {"0":false,"1":true,"2":false}.
        JsonObject selection = new JsonObject();
        for (Answer answer : answers) {
            selection.addProperty(String.valueOf(answer.getOriginalPosition()), answer.isSelected());
        }
        state.setAnswers(selection.toString());
    }
}
