package unnamed;

import android.util.Pair;

import com.welritix.utilsdk.exam.ExamContent;
import com.welritix.utilsdk.exam.image.Image;

import java.nio.charset.Charset;
import java.util.Collections;

/**
 * A rich-text (RichView) document of an exam file, decoded into HTML and images. The document is
 * an int count of items; an item is its style number, paragraph style number, line count and
 * Unicode flag, then its lines, each a block. The style sheet, a FormParser, comes with the exam.
 */
public class StreamEncoder extends ExamContent implements Document {
    public static final StreamEncoder DEFAULT = new StreamEncoder();

    private static final int STYLE_BREAK = -1;
    private static final int STYLE_TABLE = -60;
    private static final Charset UNICODE = Charset.forName("UTF-16LE");

    private StreamEncoder() {
    }

    public StreamEncoder(BinaryReader reader, Object styles) {
        StringBuilder text = new StringBuilder();
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            int style = reader.readInt();
            int paragraph = reader.readInt();
            int lines = reader.readInt();
            boolean unicode = reader.readBoolean();
            Pair<String, Image[]> part = extractorFor(style).extractImages(this, reader, (FormParser) styles,
                    style, lines, paragraph, unicode, Collections.<Integer>emptyList(), null);
            if (part.first != null) {
                text.append(part.first);
            }
            if (part.second != null) {
                for (Image image : part.second) {
                    getImages().add(image);
                }
            }
        }
        setText(text.toString());
    }

    /**
     * Text styles have numbers from 0; items of other kinds than breaks and tables are skipped.
     */
    private static ImageExtractor extractorFor(int style) {
        if (style >= 0) {
            return new HtmlTextFormatter();
        }
        switch (style) {
            case STYLE_TABLE:
                return new RichTextParser();
            case STYLE_BREAK:
                return new ImageResultProvider2();
            default:
                return new ImageResultProvider();
        }
    }

    public String readText(BinaryReader reader, boolean unicode) {
        byte[] line = reader.readBlock();
        return unicode ? new String(line, UNICODE) : new String(line);
    }

    public void skipEntry(BinaryReader reader, boolean unicode) {
        reader.skipBlock();
    }
}
