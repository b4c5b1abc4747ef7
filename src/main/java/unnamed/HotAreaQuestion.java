/*
 * Loads a hot-area question by parsing its stored JSON into answer areas held in the inner state,
 * then looks up the task image by name through requireImage. restoreAnswers and setAnswer convert
 * between the marked flags of the areas and a JSON array of booleans in the same order. Because
 * restoring indexes the areas by position, load must run before restoreAnswers. setState swaps in
 * another hot-area state, which replaces the areas that load added.
 */
package unnamed;

import android.graphics.Rect;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.welritix.utilsdk.exam.image.Image;
import com.welritix.utilsdk.exam.question.component.AnswerArea;
import com.welritix.utilsdk.exam.question.component.AnswerAreas;
import com.welritix.utilsdk.exam.question.state.DragAndDropQuestionInnerState;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.exam.question.state.HotAreaQuestionInnerState;
import com.valvaren.examtestingengine.exam.question.state.HotAreaQuestionInnerStateImpl;

/**
 * Hot-area question loaded from the database: a task image with answer areas, each to be marked
 * or left unmarked. Stored answers are {"answerAreas":[{"area":{left,top,width,height},
 * "isCorrect":bool}...],"taskImage":name}; the saved answer is the marked flags in area order.
 */
public class HotAreaQuestion extends ExamContentItem implements HotAreaStateProvider
{
    /**
     * Starts with an empty AnswerAreas. load appends to this list rather than replacing it.
     */
    private HotAreaQuestionInnerState state = new HotAreaQuestionInnerStateImpl(new AnswerAreas());

    private Image image;

    @Override
    public void load(DatabaseHelper helper, Question2 question)
    {
        super.load(helper, question);

        JsonObject optionsData = new JsonParser().parse(question.getAnswers()).getAsJsonObject();
        for (JsonElement areaInfo : optionsData.getAsJsonArray("answerAreas"))
        {
            JsonObject areaInfoData = areaInfo.getAsJsonObject();
            JsonObject area = areaInfoData.getAsJsonObject("area");
            int left = area.get("left").getAsInt();
            int top = area.get("top").getAsInt();
            // Rect takes right and bottom edges, so width and height are added to left and top.
            // For example, left 10 with width 50 gives right 60.
            Rect areaValue = new Rect(left, top, left + area.get("width").getAsInt(), top + area.get("height").getAsInt());
            state.getAnswerAreas().add(new AnswerArea(areaValue, areaInfoData.get("isCorrect").getAsBoolean()));
        }

        image = requireImage(optionsData.get("taskImage").getAsString());
    }

    @Override
    public void restoreAnswers(String answer)
    {
        JsonArray answerArray = new JsonParser().parse(answer).getAsJsonArray();
        // The loop runs over the loaded areas, not over the array. Extra array entries are
        // ignored, and an array shorter than the area list makes answerArray.get(i) throw.
        for (int i = 0; i < state.getAnswerAreas().size(); ++i)
        {
            state.getAnswerAreas().get(i).setMarked(answerArray.get(i).getAsBoolean());
        }
    }

    @Override
    public Image getImage()
    {
        return image;
    }

    @Override
    public QuestionType getType()
    {
        return QuestionType.HOT_AREA;
    }

    /**
     * Right when every area is marked exactly if it is expected.
     */
    @Override
    public boolean isCorrect()
    {
        // An exam with no areas returns true, because the loop then never finds a failing area.
        for (AnswerArea area : state.getAnswerAreas())
        {
            if (!area.isCorrect())
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public HotAreaQuestionInnerState getState()
    {
        return state;
    }

    @Override
    public void setAnswer(AnswerState answerState)
    {
        JsonArray jsonArray = new JsonArray();
        for (AnswerArea area : state.getAnswerAreas())
        {
            // Writes one boolean per area in list order. For example, three areas with only the
            // middle one marked give [false,true,false].
            jsonArray.add(new JsonPrimitive(area.isMarked()));
        }
        answerState.setAnswers(jsonArray.toString());
    }

    @Override
    public void setState(DragAndDropQuestionInnerState innerState)
    {
        // The parameter is the drag-and-drop state type, so the hot-area kind is checked at run
        // time. Any other implementation throws, and the current state is kept.
        if (innerState instanceof HotAreaQuestionInnerState)
        {
            this.state = (HotAreaQuestionInnerState) innerState;
        }
        else
        {
            throw new IllegalArgumentException("Wrong inner state implementation.");
        }
    }
}
