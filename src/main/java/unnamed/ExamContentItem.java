/*
 * Base for a question item that holds its exam content, a selected content, a per-item exhibit
 * holder, and a value copied from a database record by load. Subclasses supply the answer handling
 * through setAnswer, restoreAnswers and isCorrect. They can use requireImage to fail at once when
 * an image is missing.
 */
package unnamed;

import com.welritix.utilsdk.exam.ExamContent;
import com.welritix.utilsdk.exam.image.Image;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.util.ImageUtils;

public
abstract class ExamContentItem implements QuestionView2
{

    private       ExamContent content;
    private       ExamContent selectedContent;
    private       Long        timestamp;
    /**
     * Created with the item and never replaced, so getExhibits always returns this same holder,
     * and hasDependencies reflects whatever callers add to it.
     */
    private final ExamListHolder         dependencies = new ExamListHolder();

    @Override
    public ExamListHolder getExhibits()
    {
        return dependencies;
    }

    public void setSelectedContent(com.welritix.utilsdk.exam.ExamContent selectedContent)
    {
        this.selectedContent = selectedContent;
    }

    public com.welritix.utilsdk.exam.ExamContent getSelectedContent()
    {
        return selectedContent;
    }

    @Override
    public com.welritix.utilsdk.exam.ExamContent getContent()
    {
        return content;
    }

    public Long getTimestamp()
    {
        return this.timestamp;
    }

    public abstract boolean isCorrect();

    /**
     * True once anything has been added to the holder returned by getExhibits.
     */
    public boolean hasDependencies()
    {
        return !this.dependencies.isEmpty();
    }

    public abstract void setAnswer(AnswerState answer);

    public void setContent(ExamContent content)
    {
        this.content = content;
    }

    public abstract void restoreAnswers(String answers);

    protected Image requireImage(String name)
    {
        // A null from ImageUtils.loadImage becomes an IllegalStateException, so callers of
        // requireImage never receive null.
        Image image = ImageUtils.loadImage(name);
        if (image == null)
        {
            throw new IllegalStateException("Image not found");
        }
        return image;
    }

    /**
     * Only the testlet id is copied from the record, and getTimestamp returns null until this has
     * run (and for a question outside a testlet).
     */
    public
    void load(DatabaseHelper database, Question2 record)
    {
        this.timestamp = record.getTestletId();
    }
}
