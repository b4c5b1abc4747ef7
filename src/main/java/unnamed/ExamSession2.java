/*
 * Persists one exam session as a row of the sessions table through ORMLite, linking it to an exam
 * and a library item by id. It records mode flags, progress as a current question out of a
 * question count, a time limit, time spent, and the start time taken when the object is built.
 * Setters store their value with no checks, except setCurrentQuestion, which clamps against
 * questionCount, so the count should be set before the current question. The two description
 * methods turn the stored description's leading letters into localized labels from the Android
 * resources.
 */
package unnamed;

import org.apache.commons.lang3.builder.ToStringBuilder;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valvaren.examtestingengine.R;

import java.text.DateFormat;
import java.util.Date;

@DatabaseTable(tableName = "sessions")
public class ExamSession2 extends BaseEntity
{
  @DatabaseField(canBeNull = false, columnName = "exam_id")
  private Long              examId;

  @DatabaseField(canBeNull = false, columnName = "exam_library_item_id")
  private Long              examLibraryItemId;

  @DatabaseField(columnName = "is_learning_mode_enabled")
  private boolean           isLearningModeEnabled;

  @DatabaseField(columnName = "is_completed")
  private boolean           isCompleted;

  @DatabaseField(columnName = "current_question")
  private int               currentQuestion;

  @DatabaseField(columnName = "question_count")
  private int               questionCount;

  @DatabaseField(columnName = "is_displayable")
  private boolean           isDisplayable = true;

  @DatabaseField(columnName = "exam_session_type")
  private String            examType = "";
  
  @DatabaseField(columnName = "exam_session_description")
  private String            examTypeDescription = "";
  
  @DatabaseField(columnName = "started_by_guest_or_not")
  private boolean 			userId = false;
  
  @DatabaseField(columnName = "time_limit_for_exam")
  private long 				timeLimit = 0;
  
  @DatabaseField(columnName = "time_currently_spent_for_exam")
  private long				timeNow = 0;

  /**
   * Set once from the system clock in the constructor, so a newly built session starts at its
   * creation time in epoch milliseconds.
   */
  @DatabaseField(columnName = "start_time")
  private final long        startTime;

  public ExamSession2()
  {
    this.startTime = System.currentTimeMillis();
  }

  public Long getExamId()
  {
    return examId;
  }

  public void setExamId(long examId)
  {
    this.examId = examId;
  }

  /**
   * Takes the id from the record and delegates to the long overload.
   */
  public void setExamId(ExamRecord record)
  {
    setExamId(record.getId());
  }

  public Long getExamLibraryItemId()
  {
    return examLibraryItemId;
  }

  public void setExamLibraryItemId(long record)
  {
    this.examLibraryItemId = record;
  }
  
  public String getExamType()
  {
    // A null column value is reported as an empty string instead of null.
    if (examType == null)
    {
      return "";
    }
    return examType;
  }
  
  public String getFormattedStartTime()
  {
    // DateFormat.getInstance uses the default locale's short date and time style.
    return DateFormat.getInstance().format(new Date(startTime));
  }

  public int getQuestionCount()
  {
    return questionCount;
  }

  public long getStartTime()
  {
    return startTime;
  }
  
  public long getTimeLimit()
  {
	  return timeLimit;
  }
  
  public long getTimeNow()
  {
	  return timeNow;
  }

  public boolean isCompleted()
  {
    return isCompleted;
  }

  public boolean isLearningModeEnabled()
  {
    return isLearningModeEnabled;
  }

  @Override
  public String toString()
  {
    ToStringBuilder sb = new ToStringBuilder(this);
    sb.appendSuper(super.toString());
    sb.append("exam_library_item_id", examLibraryItemId);
    sb.append("exam_id", examId);
    sb.append("is_completed", isCompleted);
    sb.append("is_learning_mode_enabled", isLearningModeEnabled);
    sb.append("current_question", currentQuestion);
    sb.append("question_count", questionCount);
    sb.append("is_displayable", isDisplayable);
    sb.append("exam_session_type", examType);
    sb.append("exam_session_description", examTypeDescription);
    sb.append("started_by_guest_or_not", userId);
    sb.append("time_limit_for_exam", timeLimit);
    sb.append("time_currently_spent_for_exam", timeNow);
    return sb.toString();
  }

  public int getCurrentQuestion()
  {
    return currentQuestion;
  }

  public void setLearningModeEnabled(boolean isLearningModeEnabled)
  {
    this.isLearningModeEnabled = isLearningModeEnabled;
  }

  /**
   * The guest flag is stored in the field named userId, which maps to the started_by_guest_or_not
   * column.
   */
  public void setStartedByGuest(boolean userId)
  {
    this.userId = userId;
  }

  public void setCompleted(boolean isCompleted)
  {
    this.isCompleted = isCompleted;
  }

  public void setQuestionCount(int questionCount)
  {
    this.questionCount = questionCount;
  }
  
  public void setTimeLimit(long limit)
  {
	  this.timeLimit = limit;
  }
  
  public void setTimeNow(long time)
  {
	  this.timeNow = time;
  }

  public void setCurrentQuestion(int currentQuestion)
  {
    this.currentQuestion = currentQuestion;
    // Clamps the value: with questionCount 10, -3 becomes 0 and 10 becomes 9, while 12 is stored
    // as is, because only a value equal to the count is pulled back.
    if (this.currentQuestion < 0)
    {
      this.currentQuestion = 0;
    }
    else if (this.currentQuestion == this.questionCount)
    {
      this.currentQuestion = questionCount - 1;
    }
  }

  public void setDisplayable(boolean isDisplayable)
  {
    this.isDisplayable = isDisplayable;
  }
  
  public String getShortDescription(Context context)
  {
	// Maps the description's leading letters to a short localized label; a null description gives
	// an empty string, and unmatched text is returned unchanged.
	String d = examTypeDescription;
	if(d == null)
	{
		d = "";
		return d;
	}
    // Prefixes are tested in order with startsWith and the first match wins; Rang and Rand share
    // three letters, so the fourth letter tells them apart.
    if (d.startsWith("Sect"))
    {
      d = context.getString(R.string.session_type_section_small);
    }
    else if (d.startsWith("Exam"))
    {
      d = context.getString(R.string.session_type_exam_small);
    }
    else if (d.startsWith("Incor"))
    {
      d = context.getString(R.string.session_type_incorrect_small);
    }
    else if (d.startsWith("Rang"))
    {
        d = context.getString(R.string.session_type_range_small);
    }
    else if (d.startsWith("Rand"))
    {
        d = context.getString(R.string.session_type_random_small);
    }
    else if (d.startsWith("Mark"))
    {
        d = context.getString(R.string.session_type_marked_small);
    }
    return d;
  }
  
  public void setExamType(String examType)
  {
	  this.examType = examType;
  }
  
  public String getDescription(Context context)
  {
	// Uses the same prefix mapping with the long labels, each followed by a space; it also
	// recognises Incom, which getShortDescription leaves unmapped, and unmatched text gets no
	// space added.
	String d = examTypeDescription;
	if(d == null)
	{
		d = "";
		return d;
	}
    if (d.startsWith("Sect"))
    {
      d = context.getString(R.string.session_type_section) + " ";
    }
    else if (d.startsWith("Exam"))
    {
      d = context.getString(R.string.session_type_exam) + " ";
    }
    else if (d.startsWith("Incor"))
    {
      // Incor and Incom share four letters, so both need five to tell them apart.
      d = context.getString(R.string.session_type_incorrect_new) + " ";
    }
    else if (d.startsWith("Rang"))
    {
    	d = context.getString(R.string.session_type_range) + " ";
    }
    else if (d.startsWith("Rand"))
    {
        d = context.getString(R.string.session_type_random) + " ";
    }
    else if (d.startsWith("Mark"))
    {
    	d = context.getString(R.string.session_type_marked) + " ";
    }
    else if (d.startsWith("Incom"))
    {
    	d = context.getString(R.string.session_type_incomplete) + " ";
    }
    return d;
  }
  
  public void setExamTypeDescription(String examTypeDescription)
  {
	  this.examTypeDescription = examTypeDescription;
  }
}
