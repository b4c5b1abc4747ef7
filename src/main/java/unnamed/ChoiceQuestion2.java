package unnamed;

import com.welritix.utilsdk.exam.DatabaseContent;
import com.welritix.utilsdk.exam.EntryCollection;
import com.welritix.utilsdk.exam.question.component.Answer;
import com.welritix.utilsdk.exam.question.component.AnswerList;
import com.welritix.utilsdk.exam.question.component.CaseStudy;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import java.util.Map;
import java.util.Set;

/**
 * Base for choice questions. Saved answer state is a JSON object mapping each answer's original
 * position to whether it is selected.
 */
abstract public class ChoiceQuestion2 extends ExamContentItem implements ExamQuestion {
    private final AnswerList answers;
    private boolean allowShuffleAnswers;
    private CaseStudy title;

    public ChoiceQuestion2() {
        super();
        answers = new AnswerList();
    }

    @Override
    public void load(DatabaseHelper databaseHelper, Question2 content) {
        super.load(databaseHelper, content);
        final JsonParser parser = new JsonParser();
        JsonObject root = parser.setInput(content.getAnswers()).parseObject();
        JsonArray answers = root.getArray("answers");
        for (int i = 0, count = answers.size(); i < count; i++) {
            JsonObject answer = answers.get(i).asObject();
            DatabaseContent content1 = new DatabaseContent(answer.getValue("content").asString());
            // The index in the stored array becomes the original position, which is the key used
            // in saved answer state.
            Answer answer1 = new Answer(i, content1);
            answer1.setCorrect(answer.getValue("isCorrect").asBoolean());
            this.answers.add(answer1);
        }
        allowShuffleAnswers = root.getValue("allowShuffleAnswers").asBoolean();
        String extras = content.getExtras();
        // Extras are optional. When present they hold the case study title and content.
        if (extras != null) {
            JsonObject object = new JsonParser().setInput(extras).parseObject();
            DatabaseContent content1 = new DatabaseContent(object.getValue("content").asString());
            title = new CaseStudy(object.getValue("title").asString(), content1);
        }
    }

    @Override
    public AnswerList getAnswers() {
        return answers;
    }

    @Override
    public void restoreAnswers(final String answerStateJson) {
        final JsonParser parser = new JsonParser();
        JsonObject state = parser.setInput(answerStateJson).parseObject();
        Set<Map.Entry<String, JsonValue>> entries = state.entrySet();
        EntryCollection<Answer> rearranged = new AnswerList();
        int position = 0;
        for (Map.Entry<String, JsonValue> entry : entries) {
            int originalPosition = Integer.parseInt(entry.getKey());
            boolean selected = entry.getValue().asBoolean();
            Answer answer = answers.findByOriginalPosition(originalPosition);
            answer.setSelected(selected);
            answer.setPosition(position);
            rearranged.add(answer);
            position++;
        }
        // Only answers named in the state remain after this.
        answers.clearEntries();
        answers.appendAll(rearranged);
    }

    @Override
    public boolean hasCaseStudy() {
        return title != null;
    }

    @Override
    public boolean allAnswersConsistent() {
        for (Answer answer : answers) {
            if (!answer.isConsistent()) return false;
        }
        return true;
    }

    @Override
    public CaseStudy getCaseStudy() {
        return title;
    }

    @Override
    public void fillAnswerState(AnswerState state) {
        JsonObject selection = new JsonObject();
        for (Answer answer : answers) {
            // Keys are original positions written in display order, which lets restoreAnswers
            // recover both order and selection.
            selection.put(String.valueOf(answer.getOriginalPosition()), answer.isSelected());
        }
        state.setAnswers(selection.toString());
    }
}
