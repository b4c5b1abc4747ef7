package unnamed;

import com.welritix.utilsdk.exam.ExamContent;
import com.welritix.utilsdk.exam.image.AutoNamedImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The case study of a testlet: an overview, a tree of chapters and the exhibits. The id is that
 * of its stored Testlet row, null until it is stored.
 */
public class ImageAsset {
    private final String title;
    private final ExamContent overview;
    private final ExamListHolder exhibits;
    private final List<ExamTreeNode> chapters = new ArrayList<>();
    private Long id;

    public ImageAsset(String title, ExamContent overview, ExamListHolder exhibits) {
        this.title = title;
        this.overview = overview;
        this.exhibits = exhibits;
    }

    /**
     * Reads a testlet as both exam formats hold it: title, overview block, chapters, then exhibits
     * (title and image block each). A chapter is a title and a flag; a leaf then has its content
     * block, any other chapter a count of child chapters.
     */
    static ImageAsset read(BinaryReader reader, Object payload) {
        String title = reader.readString();
        ExamContent overview = new StreamEncoder(new ByteBufferStream(reader.readBlock()), payload);
        ImageAsset result = new ImageAsset(title, overview, new ExamListHolder());
        result.chapters.addAll(readChapters(reader, payload));
        int exhibitCount = reader.readInt();
        for (int i = 0; i < exhibitCount; i++) {
            String exhibitTitle = reader.readString();
            result.exhibits.add(new NamedImage(exhibitTitle, new AutoNamedImage(reader.readBlock())));
        }
        return result;
    }

    private static List<ExamTreeNode> readChapters(BinaryReader reader, Object payload) {
        List<ExamTreeNode> chapters = new ArrayList<>();
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            String name = reader.readString();
            if (reader.readBoolean()) {
                chapters.add(new ExamTreeNode(name, new StreamEncoder(new ByteBufferStream(reader.readBlock()), payload)));
            } else {
                ExamTreeNode chapter = new ExamTreeNode(name);
                chapter.getChildren().addAll(readChapters(reader, payload));
                chapters.add(chapter);
            }
        }
        return chapters;
    }

    /**
     * Steps over a testlet without decoding any of its blocks.
     */
    static void skip(BinaryReader reader) {
        reader.skipBlocks(2);
        skipChapters(reader);
        reader.skipBlocks(2 * reader.readInt());
    }

    private static void skipChapters(BinaryReader reader) {
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            reader.skipBlock();
            if (reader.readBoolean()) {
                reader.skipBlock();
            } else {
                skipChapters(reader);
            }
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isStored() {
        return id != null;
    }

    public String getTitle() {
        return title;
    }

    public ExamContent getOverview() {
        return overview;
    }

    public List<ExamTreeNode> getChapters() {
        return chapters;
    }

    public ExamListHolder getExhibits() {
        return exhibits;
    }
}
