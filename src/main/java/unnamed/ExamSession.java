/*
 * Reads an exam from a file through a BinaryReader that the constructor opens, and leaves the file
 * format to subclasses. loadExam, getQuestion and getDescription call abstract factory methods and
 * reject null results. loadExam must succeed before getQuestionCount or getCount can answer. The
 * protected header checks each consume bytes from the shared store, so the order of calls decides
 * which bytes each one sees. createSessionInfo builds an ExamSessionInfo from device and account
 * data.
 */
package unnamed;

import android.content.Context;

import com.welritix.utilsdk.exam.ExamContent;
import com.welritix.utilsdk.exam.QuestionType;
import com.valvaren.examtestingengine.account.RequestSigner;

import java.io.File;

public abstract class ExamSession
{

    /**
     * A null file throws IllegalArgumentException and a missing file throws IllegalStateException.
     * Otherwise the store is opened here, and only close closes it.
     */
    protected ExamSession( File examFile, boolean randomized )
    {
        if ( examFile == null )
        {
            throw new IllegalArgumentException( "Exam file cannot be null." );
        }

        if ( !examFile.exists() )
        {
            throw new IllegalStateException( "Exam file should exist." );
        }
        else
        {
            this.examFile = examFile;
            store = new RandomAccessFileReader( examFile );
            store.open();
            this.randomized = randomized;
            return;
        }
    }

    /**
     * Arguments are passed in order: the Android ID as account, the credentials' user ID as count,
     * the user key as name and the device info as extra.
     */
    public static ExamSessionInfo createSessionInfo( Context context )
    {
        String s = RequestSigner.getAndroidId(context);
        AccountCredentials credentials = SessionProvider.getCredentials(context);
        int i = credentials.getUserId();
        String s1 = credentials.getUserKey();
        String s2 = DeviceInfo.getDeviceInfo( context );

        return new ExamSessionInfo( s, i, s1, s2 );
    }

    public Question getQuestion( ExamEntry exam, int index )
    {
        if ( exam == null )
        {
            throw new IllegalArgumentException( "Exam cannot be null." );
        }

        // The subclass builds the question. A null result throws, and validate runs on every
        // question before it is returned.
        Question question = createQuestion( exam, index );
        if ( question == null )
        {
            throw new IllegalStateException( "Question cannot be null." );
        }
        else
        {
            question.validate();
            return question;
        }
    }

    public File getExamFile()
    {
        return examFile;
    }

    /**
     * Depends on currentExam, which only loadExam sets; before a successful loadExam this throws
     * IllegalStateException.
     */
    public int getQuestionCount()
    {
        if(currentExam!=null){
            return currentExam.getExamType().getTotalCount();
        }
        throw new IllegalStateException("Exam is null, cannot calculate total question count.");
    }


    public int getCount()
    {
        return getQuestionCount();
    }

    protected BinaryReader getStore()
    {
        return store;
    }

    /**
     * Returns the randomized flag passed to the constructor.
     */
    protected boolean isLimited()
    {
        return randomized;
    }

    public ExamEntry loadExam()
    {
        ExamEntry entry = createExam();
        if ( entry == null )
        {
            throw new IllegalStateException( "Exam cannot be null." );
        }
        else
        {
            // invalidate() runs before currentExam is assigned, so if it throws, the previous exam stays
            // current.
            entry.getExamType().invalidate();
            currentExam = entry;
            return entry;

        }
    }

    public boolean isLoaded()
    {
        return isReady();
    }

    public abstract boolean isReady();

    protected abstract ExamEntry createExam();

    protected abstract Question createQuestion( ExamEntry exam, int index );

    protected abstract ExamContent createDescription( ExamEntry exam, int level );

    public abstract QuestionType getHeader();

    /**
     * Consumes two bytes from the store and accepts only 128 followed by 97. The read position
     * moves past both bytes whether or not they match.
     */
    protected boolean hasValidHeader()
    {
        int i = getStore().readUnsignedByte();
        int j = getStore().readUnsignedByte();
        return i == 128 && j == 97;//10000000 && 01100001
    }

    /**
     * Consumes one byte and compares it with the position of the subclass's header.
     */
    protected boolean matchesHeader()
    {
        return getStore().readUnsignedByte() == getHeader().getPosition();
    }

    protected ExamSessionInfo getExamInfo()
    {
        return examInfo;
    }

    public void setExamInfo( ExamSessionInfo examsessioninfo )
    {
        examInfo = examsessioninfo;
    }

    public void close()
    {
        getStore().close();
    }

    public ExamContent getDescription( ExamEntry exam )
    {
        if ( exam == null )
        {
            throw new IllegalArgumentException( "Exam cannot be null." );
        }

        if ( !exam.isEnabled() )
        {
            throw new IllegalStateException( "This exam doesn't have description." );
        }

        // Only enabled exams reach this point; the exam's own level is passed to the subclass.
        ExamContent description = createDescription( exam, exam.getLevel() );
        if ( description == null )
        {
            throw new IllegalStateException( "Exam description content cannot be null." );
        }
        else
        {
            return description;
        }
    }

    /**
     * Reads two bytes and treats the first as the tens digit, since Java evaluates left to right:
     * bytes 3 then 7 give 37. A second byte above 9 changes the sum, so bytes 1 then 12 give 22.
     */
    protected boolean matchesCode( int code ) {
        return getStore().readUnsignedByte() * 10 + getStore().readUnsignedByte() == code;
    }

    private final File examFile;
    private final boolean randomized;
    private final BinaryReader store;

    private ExamEntry currentExam;

    private ExamSessionInfo examInfo;


    /**
     * Immutable holder for the four values that createSessionInfo collects.
     */
    public static class ExamSessionInfo {
        public ExamSessionInfo( String account, int count, String name, String extra )
        {
            this.account = account;
            this.count = count;
            this.name = name;
            this.extra = extra;
        }

        public String getExtra()
        {
            return extra;
        }

        public String getAccount()
        {
            return account;
        }

        public int getCount()
        {
            return count;
        }

        public String getName()
        {
            return name;
        }

        private final String account;
        private final int count;
        private final String name;
        private final String extra;


    }


}
