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
    private final ExamListHolder         dependencies = new ExamListHolder();

    @Override
    public ExamListHolder getDependencies()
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

    public abstract boolean hasAnswer();

    /**
     * True once anything has been added to the holder returned by getDependencies.
     */
    public boolean hasDependencies()
    {
        return !this.dependencies.isEmpty();
    }

    public abstract void setAnswer(Answer answer);

    public void setContent(ExamContent content)
    {
        this.content = content;
    }

    public abstract void setExplanation(String explanation);

    /**
     * Throws IllegalStateException instead of returning null, so callers can use the result
     * without a null check.
     */
    protected Image requireImage(String name)
    {
        Image image = ImageUtils.loadImage(name);
        if (image == null)
        {
            throw new IllegalStateException("Image not found");
        }
        return image;
    }

    /**
     * Only the timestamp is copied from the record, and getTimestamp returns null until this has
     * run.
     */
    public
    void updateFrom(DatabaseHelper database, QuestionRecord record)
    {
        this.timestamp = record.getTimestamp();
    }
}
