/*
 * Represents a select-and-place question. load parses place areas, target indexes, images and the
 * drag-drop type from the question's answers JSON into the inner state. The user's placements are
 * saved as a JSON array of each place's current index, and restoreAnswers reads them back.
 * isCorrect compares each target place's current index with its target slot.
 */
package unnamed;

import android.graphics.Rect;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.welritix.utilsdk.exam.image.Image;
import com.welritix.utilsdk.exam.question.component.PlaceInfo;
import com.welritix.utilsdk.exam.question.state.DragAndDropQuestionInnerState;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.exam.question.state.SelectAndPlaceQuestionInnerState;
import com.valvaren.examtestingengine.exam.question.state.SelectAndPlaceQuestionInnerStateImpl;

public class SelectAndPlaceQuestion2 extends ExamContentItem implements SelectAndPlaceQuestion3
{
    /**
     * Holds the places and drag-drop type; setState can replace it with a compatible
     * implementation.
     */
    private SelectAndPlaceQuestionInnerState state = new SelectAndPlaceQuestionInnerStateImpl();

    /**
     * The question's task image, separate from the per-place images.
     */
    private Image image;

    @Override
    public void load(DatabaseHelper helper, Question2 question)
    {
        super.load(helper, question);

        // The places, drag-drop type and task image all come from the answers JSON.
        JsonObject optionsData = new JsonParser().parse(question.getAnswers()).getAsJsonObject();
        JsonArray placesInfo = optionsData.getAsJsonArray("placesInfo");
        for (JsonElement placeInfo : placesInfo)
        {
            JsonObject placeInfoData = placeInfo.getAsJsonObject();

            JsonObject area = placeInfoData.getAsJsonObject("area");
            int left = area.get("left").getAsInt();
            int top = area.get("top").getAsInt();
            int width = area.get("width").getAsInt();
            int height = area.get("height").getAsInt();

            // Converts width and height to right and bottom edges, so left 10, top 20, width 30,
            // height 40 give Rect(10, 20, 40, 60).
            Rect areaValue = new Rect(left, top, left + width, top + height);
            PlaceInfo.PlaceType placeType = PlaceInfo.PlaceType.fromId(placeInfoData.get("placeType").getAsInt());
            int groupIndex = placeInfoData.get("groupIndex").getAsInt();
            int correctObjectIndex = placeInfoData.get("correctObjectIndex").getAsInt();
            int position = placeInfoData.get("position").getAsInt();
            int ownedPlaceIndex = placeInfoData.get("ownedPlaceIndex").getAsInt();
            String base64Image = placeInfoData.get("image").getAsString();
            // requireImage turns each place's base64 text into an Image.
            Image image = requireImage(base64Image);

            PlaceInfo objectInfoToAdd = new PlaceInfo(areaValue, placeType, groupIndex, correctObjectIndex);

            // JSON position sets the placed index, and ownedPlaceIndex sets the initial current
            // index.
            objectInfoToAdd.setPlacedIndex(position);
            objectInfoToAdd.setCurrentIndex(ownedPlaceIndex);
            objectInfoToAdd.setImage(image);

            // Places are appended in JSON order to the state's list, which load does not clear
            // first.
            state.getPlacesInfo().add(objectInfoToAdd);
        }

        int dragDropStyleId = optionsData.get("dragDropType").getAsInt();
        DragDropType type = DragDropType.fromValue(dragDropStyleId);
        state.setAnswer(type);

        String base64TaskImage = optionsData.get("taskImage").getAsString();

        // Assigns the field, not the per-place local image declared in the loop above.
        image = requireImage(base64TaskImage);
    }

    @Override
    public void restoreAnswers(String answer)
    {
        JsonElement answerJson = new JsonParser().parse(answer);

        JsonArray answerArray = answerJson.getAsJsonArray();
        // Reads one entry per place by position. The array needs at least as many entries as there
        // are places, or get throws; extra entries are ignored.
        for (int i = 0; i < state.getPlacesInfo().size(); ++i)
        {
            final JsonElement element = answerArray.get(i);
            // Only the current index is restored; areas, types and targets come from load.
            state.getPlacesInfo().get(i).setCurrentIndex(element.getAsInt());
        }
    }

    @Override public Image getImage() {
        return image;
    }

    @Override
    public QuestionType getType()
    {
        return QuestionType.SELECT_AND_PLACE;
    }

    @Override
    public boolean isCorrect()
    {
        // Only TARGET places that have a target are checked, so a question with none counts as
        // correct.
        for (PlaceInfo placeInfo : state.getPlacesInfo())
        {
            if (placeInfo.getType() == PlaceInfo.PlaceType.TARGET)
            {
                if (placeInfo.hasTarget() && (placeInfo.getCurrentIndex() != placeInfo.getTargetSlot()))
                {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public SelectAndPlaceQuestionInnerState getState()
    {
        return state;
    }

    @Override
    public void setAnswer(AnswerState answerState)
    {
        JsonArray jsonArray = new JsonArray();

        for (PlaceInfo placeInfo : state.getPlacesInfo())
        {
            // Entries follow the placesInfo order, which is the order restoreAnswers relies on,
            // giving for example [2,0,1].
            jsonArray.add(new JsonPrimitive(placeInfo.getCurrentIndex()));
        }

        answerState.setAnswers(jsonArray.toString());
    }

    @Override
    public void setState(DragAndDropQuestionInnerState dragAndDropQuestionInnerState)
    {
        // Rejects any state that is not a SelectAndPlaceQuestionInnerState, since the rest of the
        // class reads that type.
        if (dragAndDropQuestionInnerState instanceof SelectAndPlaceQuestionInnerState)
        {
            this.state = (SelectAndPlaceQuestionInnerState) dragAndDropQuestionInnerState;
        }
        else
        {
            throw new IllegalArgumentException("Wrong inner state implementation.");
        }
    }
}
