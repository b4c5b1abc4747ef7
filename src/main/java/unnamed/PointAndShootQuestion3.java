/*
 * Loads a point-and-shoot question from its stored row: load builds the target rectangle and the
 * task image, restoreAnswers and setAnswer move the aimed point in and out as JSON, and isCorrect
 * tests the point against the rectangle. The inner state holds both the rectangle and the point.
 * It is null until load or setState runs, so one of them must come before restoreAnswers,
 * setAnswer or isCorrect. setState swaps in another state that carries its own rectangle.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welritix.utilsdk.exam.image.Image;
import com.welritix.utilsdk.exam.question.state.DragAndDropQuestionInnerState;
import com.welritix.utilsdk.exam.question.state.PointAndShootQuestionInnerState;
import com.welritix.utilsdk.exam.question.state.PointAndShootQuestionInnerStateImpl;
import com.valvaren.examtestingengine.database.DatabaseHelper;

/**
 * Point-and-shoot question loaded from the database, as PointAndShootQuestion2 stores it:
 * {"correctAnswerRect":{left,top,width,height},"taskImage":name}. The saved answer is the aimed
 * point {"x":..,"y":..} in image coordinates; it is right when the point lies in the rectangle.
 */
public class PointAndShootQuestion3 extends ExamContentItem implements PointAndShootQuestion
{
    private PointAndShootQuestionInnerState state;

    private Image image;

    @Override
    public void load(DatabaseHelper helper, Question2 question)
    {
        super.load(helper, question);

        JsonObject optionsData = new JsonParser().parse(question.getAnswers()).getAsJsonObject();
        JsonObject area = optionsData.getAsJsonObject("correctAnswerRect");
        int left = area.get("left").getAsInt();
        int top = area.get("top").getAsInt();
        // Width and height become the right and bottom edges: left 10, top 20, width 30, height 40
        // give Rect(10, 20, 40, 60).
        state = new PointAndShootQuestionInnerStateImpl(
                new Rect(left, top, left + area.get("width").getAsInt(), top + area.get("height").getAsInt()));

        image = requireImage(optionsData.get("taskImage").getAsString());
    }

    @Override
    public void restoreAnswers(String answer)
    {
        JsonObject point = new JsonParser().parse(answer).getAsJsonObject();
        state.setPoint(new PointF(point.get("x").getAsFloat(), point.get("y").getAsFloat()));
    }

    @Override
    public Image getImage()
    {
        return image;
    }

    @Override
    public QuestionType getType()
    {
        return QuestionType.POINT_AND_SHOOT;
    }

    @Override
    public boolean isCorrect()
    {
        PointF point = state.getPoint();
        // Coordinates are truncated to int, and Rect.contains includes left and top but not right
        // and bottom: with Rect(10, 20, 40, 60), point (39.9, 59.5) becomes (39, 59) and counts,
        // while (40, 20) does not.
        return state.getArea().contains((int) point.x, (int) point.y);
    }

    @Override
    public PointAndShootQuestionInnerState getState()
    {
        return state;
    }

    @Override
    public void setAnswer(AnswerState answerState)
    {
        JsonObject point = new JsonObject();
        // Writes the point as floats, which restoreAnswers reads back with getAsFloat.
        point.addProperty("x", state.getPoint().x);
        point.addProperty("y", state.getPoint().y);
        answerState.setAnswers(point.toString());
    }

    @Override
    public void setState(DragAndDropQuestionInnerState innerState)
    {
        if (innerState instanceof PointAndShootQuestionInnerState)
        {
            this.state = (PointAndShootQuestionInnerState) innerState;
        }
        else
        {
            throw new IllegalArgumentException("Wrong inner state implementation.");
        }
    }
}
