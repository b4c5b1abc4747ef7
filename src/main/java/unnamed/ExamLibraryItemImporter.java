/*
 * Imports one exam into the local database as a library item with its question structure, run
 * through call. createExamLibraryItem fills the item from the ExamSession and copies the exam file
 * into the library directory only when the read was incomplete. It then adds the item, and
 * importStructure adds the variant group entries with their questions, the section entries and the
 * link rows joining entries to questions. Last, raw SQL recomputes the demo-version flags.
 * importCounter and the cached session are never reset, so a second call would continue the count.
 */
package unnamed;

import android.content.Context;

import com.welritix.utilsdk.exam.ExamContent;
import com.welritix.utilsdk.exam.EntryCollection;
import com.welritix.utilsdk.exam.image.Image;
import com.welritix.utilsdk.exam.image.ImageCollection;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.util.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

public class ExamLibraryItemImporter implements Callable<ExamLibrary>
{
    /**
     * Called after each imported question with the number imported so far and the exam's total
     * question count, for example 7 and 120.
     */
    public interface ProgressListener
    {
        void onProgress( int questionCount, int itemCount );
    }

    private final File libraryDirectory;
    private final String fileName;
    private final ProgressListener progressListener;
    private final Context context;
    private String title;
    private String description;
    private String category;
    private final ExamSession libraryItemSource;
    private final DatabaseHelper databaseHelper;
    private AccountCredentials userSession;
    private final boolean addedByGuest;

    /**
     * Running count of imported questions across all variant groups; it is incremented before each
     * report, so the first report carries 1.
     */
    private int importCounter;

    public ExamLibraryItemImporter(
            File libraryDirectory, ProgressListener progressListener, DatabaseHelper databaseHelper,
            ExamSession libraryItemSource, String fileName, Context context, boolean addedByGuest,
            String title, String description, String category )
    {
        this.libraryDirectory = libraryDirectory;
        this.progressListener = progressListener;
        this.databaseHelper = databaseHelper;
        this.libraryItemSource = libraryItemSource;
        this.fileName = fileName;
        this.addedByGuest = addedByGuest;
        this.context = context;

        this.title = title;
        this.description = description;
        this.category = category;
    }

    /**
     * Copies the exam file into the library directory under fileName in 256 KiB chunks, and skips
     * the copy when a file of that name already exists. On a read or write error the partial
     * target is deleted and the error is rethrown unchecked. Close errors are ignored, so a
     * failing input close still lets the output stream close.
     */
    private void copyLibraryFile()
    {
        final File target = new File( libraryDirectory, fileName );

        if( !target.exists() )
        {
            final File source = libraryItemSource.getExamFile();
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;

            try
            {
                inputStream = new FileInputStream( source );
                outputStream = new FileOutputStream( target );

                final byte[] buffer = new byte[256 * 1024];
                int count;
                while( ( count = inputStream.read( buffer ) ) != -1 )
                    outputStream.write( buffer, 0, count );
                outputStream.flush();
            }
            catch( IOException e )
            {
                // Removes a partial copy so that a later import does not pass the exists check
                // with a truncated file.
                if( target.exists() )
                    target.delete();
                throw new RuntimeException( e );
            }
            finally
            {
                if( inputStream != null )
                    try
                    {
                        inputStream.close();
                    }
                    catch( IOException e )
                    {
                        // void
                    }
                if( outputStream != null )
                    try
                    {
                        outputStream.close();
                    }
                    catch( IOException e )
                    {
                        // void
                    }
            }
        }
    }

    /**
     * Builds and saves the library item, then its structure, and returns the saved item; any
     * exception is handled by call.
     */
    private ExamLibrary createExamLibraryItem()
    {
        final ExamLibrary result = new ExamLibrary();
        result.setType( libraryItemSource.getHeader() );
        result.setHash( fileName );
        result.setCrc32( FileChecksums.crc( libraryItemSource.getExamFile() ) );
        result.setOriginalFileName( libraryItemSource.getExamFile().getName() );
        result.setSize( libraryItemSource.getExamFile().length() );

        ExamEntry exam = libraryItemSource.loadExam();

        System.out.println("!!! !!! IMPORT createExamLibraryItem " + libraryItemSource.getQuestionCount() + " " + libraryItemSource.getCount());

        // Replaced by the exam total further down, before the item is saved.
        result.setRealQuestionCount( libraryItemSource.getCount() );

        // The import counts as complete only when the loaded questions are all the file's questions
        // (a limited read keeps fewer). Only an incomplete import keeps a copy of the exam file in
        // the library directory.
        boolean importCompleted = exam.getExamType().getTotalCount() == exam.getTotal();
        if( !importCompleted )
            copyLibraryFile();

        // The constructor's title, description and category are stored in the share URL and share
        // string fields.
        result.setShareUrl(title);
        result.setShareDropboxString(description);
        result.setShareOnedriveString(category);


        result.setImportCompleted( importCompleted );
        result.setPassingScore(exam.getSequence());
        result.setExamName(exam.getTitle());
        result.setExamNumber(exam.getDescription());
        result.setRealQuestionCount(exam.getTotal());

        // Loaded on first need and kept in the field.
        if (userSession == null)
            userSession = SessionProvider.getCredentials(context);

        // True only when the user is not both authenticated and subscribed and the addedByGuest
        // argument is false. Example: an authenticated user with no active subscription and
        // addedByGuest false gives true, and the same user with addedByGuest true gives false.
        result.setAddedByGuest(((userSession.getAuthenticated() && userSession.isSubscriptionActive()) || addedByGuest) ? false : true);

        System.out.println("!!! setAddedByGuest " + userSession.isSubscriptionActive() + " " + (!userSession.getAuthenticated() && !addedByGuest) + " " + (userSession.isSubscriptionActive() || addedByGuest ? false : true));

        ExamContent description = null;
        // Description text is stored only for exams that report isEnabled; otherwise the item
        // keeps none.
        if( exam.isEnabled() )
        {
            description = libraryItemSource.getDescription( exam );
            result.setDescription( description.getText() );
        }

        // The item is added before the structure because the child rows point to it and the
        // demo-access updates select rows by its id.
        databaseHelper.getExamLibraryDao().add( result );

        // The description images are saved only after the item row exists, so a failed add skips
        // them.
        if( description != null )
            recycleExamResultImages( description );

        importStructure( result, exam );

        return result;
    }

    /**
     * Copies each question's demo flag onto its link rows for this item so that the section update
     * can count them. The item id is formatted straight into the statement.
     */
    private void updateQuestionDemoAccess( ExamLibrary item )
    {
        final String updatedFormat = "UPDATE structure_entries_questions" +
                " SET is_accessible_in_demo_version =" +
                " ( SELECT questions.is_accessible_in_demo_version" +
                " FROM questions" +
                " WHERE questions._id = structure_entries_questions.question_id" +
                " )" +
                " WHERE structure_entries_questions.exam_library_item_id = %s";
        final String updatedSql = String.format( updatedFormat, item.getId() );
        databaseHelper.getStatusDao().getDao().updateRaw( updatedSql );
    }

    /**
     * Runs the import and maps failures. Messages that name a network error code or contain
     * "Server error" become an unchecked "Server error", and a message containing "File-reading
     * error" keeps that text. Anything else, including a null message, is wrapped in SQLException.
     * Because contains is used, a RuntimeException wrapping an IOException still matches, since
     * its message holds the cause's text.
     */
    @Override
    public ExamLibrary call() throws SQLException
    {
        try
        {
            System.out.println("!!! createExamLibraryItem 1");
            return createExamLibraryItem();
        }
        catch( Exception e )
        {
            System.out.println("!!! createExamLibraryItem 2");
            System.out.println("!!! createExamLibraryItem 3 " + e.toString());
            String msg = e.getMessage();
            if (msg != null) {
                System.out.println("!!! message " + msg);
                if (msg.contains("EHOSTUNREACH")) {
                    throw new RuntimeException("Server error");
                }
                if (msg.contains("ETIMEDOUT")) {
                    throw new RuntimeException("Server error");
                }
                // Checked before the file-reading case, so a message holding both phrases is
                // reported as a server error.
                if (msg.contains("Server error")) {
                    throw new RuntimeException("Server error");
                }

                if (msg.contains("File-reading error")) {
                    throw new RuntimeException("File-reading error");
                }
                if (msg.contains("ECONNRESET")) {
                    throw new RuntimeException("Server error");
                }
                if (msg.contains("ECONNREFUSED")) {
                    throw new RuntimeException("Server error");
                }
                if (msg.contains("ETIMEDOUT")) {
                    throw new RuntimeException("Server error");
                }
                // This check needs an exact match, unlike the others.
                if (msg.equals("Connection reset")) {
                    throw new RuntimeException("Server error");
                }
            }

            throw new SQLException( e );
        }
    }

    /**
     * Order matters: the variant groups create the questions whose section ids the section links
     * need, and the demo updates run last, once every link row exists.
     */
    private void importStructure( final ExamLibrary item, final ExamEntry exam )
    {
        final Iterable<Pair2<Long, Integer>> variants = importVariantGroups( item, exam );
        final Iterable<Pair2<Long, Integer>> sections = importSections( item, exam.getExamType().getSections() );
        linkSectionQuestions( item, variants, sections );
        updateDemoAccess( item );
    }

    /**
     * Adds the question at each of the group's offsets in order. Example: in group 2 the fifth
     * question (index 4) is demo-accessible and the sixth is not, and no question of group 3 is.
     */
    private Collection<Pair2<Long, Integer>> importQuestions( final ExamLibrary parent, final ExamEntry exam, final TextValue group, final int groupIndex )
    {
        final Collection<Pair2<Long, Integer>> result = new ArrayList<>();
        int index = 0;
        for( final Integer offset : group.getOffsets() )
        {
            // only the first questions of the first groups are available in the demo version
            result.add( importQuestion( parent, exam, offset, groupIndex < 3 && index < 5 ) );
            progressListener.onProgress( ++importCounter, exam.getExamType().getTotalCount() );
            ++index;
        }
        return result;
    }

    /**
     * Creates the question row and returns its id paired with the source section id, which later
     * decides the section links.
     */
    private Pair2<Long, Integer> importQuestion( final ExamLibrary parent, final ExamEntry exam, final int offset, final boolean accessibleInDemoVersion )
    {
        final Question question = libraryItemSource.getQuestion( exam, offset );

        final Question2 target = new Question2();
        target.setExamLibraryItemFrom( parent );

        final ImageAsset image = question.getTestlet();
        // Questions that share a testlet image reuse a single testlet row through importImage.
        if( image != null )
        {
            final long testletId = importImage( parent, image );
            target.setTestletId( testletId );
        }

        target.setOffset( offset );
        target.setAccessibleInDemoVersion( accessibleInDemoVersion );
        target.setType( question.getType() );
        target.setHasExhibits( question.hasExhibits() );

        target.setContent( question.getContent().getText() );
        recycleExamResultImages( question.getContent() );

        target.setExplanation( question.getExplanation().getText() );
        recycleExamResultImages( question.getExplanation() );

        // Applied before add, so whatever it sets on the target is saved with the row.
        question.applyTo( databaseHelper, target );
        databaseHelper.getQuestionDao().add( target );

        // Exhibits are added after the question row because each one copies its id.
        if( question.hasExhibits() )
            importAttachments( parent, target, question.getExhibits() );

        return Pair2.of( target.getId(), question.getSectionId() );
    }

    /**
     * Imports the variant groups in order and passes each group's position, so the first three get
     * demo access; returns the question pairs of all groups together.
     */
    private Iterable<Pair2<Long, Integer>> importVariantGroups( final ExamLibrary parent, final ExamEntry exam )
    {
        final Collection<Pair2<Long, Integer>> result = new ArrayList<>();
        int index = 0;
        for( final TextValue group : exam.getExamType().getVariants() )
        {
            result.addAll( importVariantGroup( parent, exam, group, index ) );
            ++index;
        }
        return result;
    }

    /**
     * Adds a VARIANT entry, imports its questions, then links the entry to each question id; the
     * entry is added first so its id exists for the links.
     */
    private Collection<Pair2<Long, Integer>> importVariantGroup( final ExamLibrary parent, final ExamEntry exam, final TextValue group, final int groupIndex )
    {
        final ExamItem current = new ExamItem();
        current.setLibraryItem( parent );
        current.setAccessibleInDemoVersion( groupIndex < 3 );
        current.setTitle( group.getTitle() );
        current.setKind( ExamItem.EntryKind.VARIANT );
        databaseHelper.getRecordDao().add( current );

        final Collection<Pair2<Long, Integer>> questions = importQuestions( parent, exam, group, groupIndex );
        // A lazy view of the question ids that maps each pair to its left value without copying
        // the collection.
        final Iterable<Long> questionsIds = new Iterable<Long>()
        {
            public Iterator<Long> iterator()
            {
                final Iterator<Pair2<Long, Integer>> base = questions.iterator();
                return new Iterator<Long>()
                {
                    public boolean hasNext()
                    {
                        return base.hasNext();
                    }

                    public Long next()
                    {
                        return base.next().left();
                    }

                    public void remove()
                    {
                        base.remove();
                    }
                };
            }
        };

        linkEntries( parent, current.getId(), questionsIds );

        return questions;
    }

    private void recycleImages( final EntryCollection<Image> images )
    {
        ImageUtils.saveImages( images );
    }

    /**
     * Marks each entry of this item demo-accessible when at least one of its link rows is flagged
     * 1, and sets it to 0 otherwise, including entries with no links. It reads the flags written
     * by the question update, so it must run after that update.
     */
    private void updateSectionDemoAccess( ExamLibrary item )
    {
        final String updatedFormat = "UPDATE structure_entries" +
                " SET is_accessible_in_demo_version = (" +
                " (" +
                " SELECT count(structure_entries_questions._id)" +
                " FROM structure_entries_questions" +
                " WHERE structure_entries_questions.structure_entry_id = structure_entries._id" +
                " AND structure_entries_questions.is_accessible_in_demo_version = 1" +
                " ) > 0" +
                " )" +
                " WHERE structure_entries.exam_library_item_id = %s";
        final String updatedSql = String.format( updatedFormat, item.getId() );
        databaseHelper.getRecordDao().getDao().updateRaw( updatedSql );
    }

    /**
     * Returns the existing id when the asset is already stored. Otherwise it saves the asset's
     * images, adds a Testlet row and records the new id on the asset, so the next question using
     * the same asset takes the first branch.
     */
    private long importImage( final ExamLibrary parent, final ImageAsset image )
    {
        if( image.isStored() )
            return image.getId();

        collectImages( image );

        final Testlet testlet = new Testlet();
        testlet.setLibraryItem( parent );
        testlet.setContent( image );
        databaseHelper.getSettingsDao().add( testlet );

        image.setId( testlet.getId() );

        return testlet.getId();
    }

    /**
     * Gathers the overview images and the images of every leaf in the chapter tree, then saves
     * them in one batch.
     */
    private void collectImages( final ImageAsset asset )
    {
        final EntryCollection<Image> images = new ImageCollection();
        images.appendAll( asset.getOverview().getImages() );
        images.appendAll( collectImageSet( asset.getChapters() ) );
        recycleImages( images );
    }

    private ImageCollection collectImageSet( final Iterable<ExamTreeNode> nodes )
    {
        final ImageCollection result = new ImageCollection();
        for( final ExamTreeNode node : nodes )
            result.appendAll( collectImageSource( node ) );
        return result;
    }

    /**
     * A leaf supplies its content's images, and an inner node recurses into its children.
     */
    private ImageCollection collectImageSource( final ExamTreeNode source )
    {
        final ImageCollection result = new ImageCollection();
        if( source.isLeaf() )
        {
            final ExamContent value = source.getValue();
            result.appendAll( value.getImages() );
        }
        else
        {
            result.appendAll( collectImageSet( source.getChildren() ) );
        }
        return result;
    }

    private void importAttachments( final ExamLibrary parent, final Question2 target, final Iterable<NamedImage> attachments )
    {
        for( final NamedImage item : attachments )
            importAttachment( parent, target, item );
    }

    /**
     * Saves the image file, then adds an Exhibit row tied to the item and the question, keeping
     * only the image name as its file name.
     */
    private void importAttachment( final ExamLibrary parent, final Question2 target, final NamedImage value )
    {
        ImageUtils.saveImage( value.getImage() );

        final Exhibit result = new Exhibit();
        result.copyLibraryItemId( parent );
        result.copyQuestionId( target );
        result.setTitle( value.getTitle() );

        System.out.println("!!! Image 1");

        result.setFileName( value.getImage().getName() );

        databaseHelper.getWorkDao().add( result );
    }

    /**
     * Adds one SECTION entry per section and pairs its new id with the section code, the same
     * value that questions report as their section id.
     */
    private Iterable<Pair2<Long, Integer>> importSections( final ExamLibrary parent, final Iterable<ErrorCodeException> sections )
    {
        final Collection<Pair2<Long, Integer>> result = new ArrayList<>();
        for( final ErrorCodeException section : sections )
        {
            final long sectionId = importSection( parent, section );
            result.add( Pair2.of( sectionId, section.getCode() ) );
        }
        return result;
    }

    /**
     * No demo flag is set here; the section update decides it from the linked questions.
     */
    private long importSection( final ExamLibrary parent, final ErrorCodeException section )
    {
        final ExamItem result = new ExamItem();
        result.setLibraryItem( parent );
        result.setKind( ExamItem.EntryKind.SECTION );
        result.setTitle( section.getTitle() );
        databaseHelper.getRecordDao().add( result );
        return result.getId();
    }

    /**
     * Links each section to the questions whose section id equals its code. Example: a section
     * with code 2 gets every question paired with 2, and a question with no matching code is
     * linked only to its variant.
     */
    private void linkSectionQuestions( final ExamLibrary parent, final Iterable<Pair2<Long, Integer>> variants, final Iterable<Pair2<Long, Integer>> sections )
    {
        for( final Pair2<Long, Integer> section : sections )
        {
            final int criterion = section.right();
            final Iterable<Long> questionIds = filterIdsByValue( variants, criterion );
            linkEntries( parent, section.left(), questionIds );
        }
    }

    /**
     * Scans all question pairs once per section, so the cost grows with sections times questions.
     */
    private Collection<Long> filterIdsByValue( final Iterable<Pair2<Long, Integer>> source, final int criterion )
    {
        final Collection<Long> result = new ArrayList<>();

        for( final Pair2<Long, Integer> index : source )
        {
            final int value = index.right();
            if( value == criterion )
                result.add( index.left() );
        }

        return result;
    }

    private void recycleExamResultImages( final ExamContent description )
    {
        final EntryCollection<Image> images = description.getImages();
        recycleImages( images );
    }

    /**
     * Adds one link row per id, so a repeated id gives a repeated row.
     */
    private void linkEntries( final ExamLibrary parent, final long first, final Iterable<Long> second )
    {
        for( final Long item : second )
        {
            final EntryLink target = new EntryLink();
            target.setLibraryItem( parent );
            target.setStructureEntryId( first );
            target.setQuestionId( item );
            databaseHelper.getStatusDao().add( target );
        }
    }

    /**
     * Question flags come first because the section statement reads them.
     */
    private void updateDemoAccess( ExamLibrary item )
    {
        updateQuestionDemoAccess( item );
        updateSectionDemoAccess( item );
    }
}
