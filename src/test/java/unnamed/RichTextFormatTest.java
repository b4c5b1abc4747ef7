/*
 * Checks that StreamEncoder turns a stream of rich-text items into tagged text, taking bold, size
 * and centring from a FormParser style sheet written in the same byte layout. The helpers write
 * through ExamBytes made without keys, so each line block is a 4-byte length followed by its
 * bytes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import unnamed.examfile.ExamBytes;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RichTextFormatTest {

    /**
     * Writes a property header of one length byte, the ASCII name and one type byte.
     * ByteArrayOutputStream.write keeps only the low 8 bits, so a name over 255 characters would
     * not fit.
     */
    private static ExamBytes property(ExamBytes out, String name, int type) {
        return out.b(name.length()).raw(name.getBytes(StandardCharsets.US_ASCII)).b(type);
    }

    private static ExamBytes shortString(ExamBytes out, String value) {
        return out.b(value.length()).raw(value.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * A style sheet adding text style 12 (bold, size 14) and paragraph style 10 (centred).
     */
    private static FormParser styleSheet() {
        ExamBytes sheet = new ExamBytes().i(1).raw("TPF0".getBytes(StandardCharsets.US_ASCII));
        shortString(property(sheet, "Style", 11), "fsBold").b(0);
        property(sheet, "Size", 3).b(14, 0).b(0);
        sheet.i(1).raw("TPF0".getBytes(StandardCharsets.US_ASCII));
        shortString(property(sheet, "Alignment", 7), "rvaCenter").b(0);
        return new FormParser(new ByteBufferStream(sheet.bytes()));
    }

    private static ExamBytes textItem(ExamBytes out, int style, int paragraph, String... lines) {
        out.i(style, paragraph, lines.length).b(0);
        for (String line : lines) out.block(line.getBytes(StandardCharsets.UTF_8));
        return out;
    }

    @Test
    public void textItemsTakeTheStylesOfTheStyleSheet() {
        ExamBytes doc = new ExamBytes().i(3);
        textItem(doc, 12, 10, "Hi");
        textItem(doc, 3, 0, "a<b", "");
        // A third item with a negative style whose one line is three zero bytes; the expected text
        // shows nothing from it.
        doc.i(-5, 0, 1).b(0).block(new byte[3]);

        StreamEncoder text = new StreamEncoder(new ByteBufferStream(doc.bytes()), styleSheet());

        // Size 14 comes out as percents="140". The second item's "<" is escaped, and its empty
        // second line ends in a break.
        assertEquals("<b><font-size percents=\"140\"><center>Hi</center></font-size></b>"
                + "<b><tt>a&lt;b</tt></b><br />", text.getText());
    }
}
