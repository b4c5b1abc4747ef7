/*
 * Reads the rich text and images of one entry from a binary record stream. It skips the earlier
 * entries, reads this entry's block and scans its table values for a header block that gives a
 * column count. It then decodes each following value that has data with StreamEncoder, joining the
 * texts with "<br>" and collecting the images. Any failure yields a pair of nulls.
 */
package unnamed;

import android.util.Pair;

import com.google.common.collect.Iterables;
import com.welritix.utilsdk.exam.EntryCollection;
import com.welritix.utilsdk.exam.ExamContent;
import com.welritix.utilsdk.exam.image.Image;
import com.welritix.utilsdk.exam.image.ImageCollection;

import java.util.List;

public class RichTextParser implements ImageExtractor {
    /**
     * Short value that marks the header block within the table.
     */
    private final static int HEADER_BLOCK = 0x4301;

    @Override
    public Pair<String, Image[]> extractImages(Document document, BinaryReader binaryReader, FormParser formParser, int sectionId, int entryIndex, int sectionType, boolean option, List<Integer> ids, String examName) {
        // Skip the entries that come before the requested one
        for (int i = 0; i < entryIndex - 1; i++) {
            // entryIndex counts from 1: an entryIndex of 3 skips two entries, and 0 or 1 skips
            // none.
            StreamEncoder.DEFAULT.skipEntry(binaryReader, option);
        }

        try {
            ByteBufferStream reader = new ByteBufferStream(binaryReader.readBlock());
            // The first 16 bytes of the block come before the table values.
            reader.skip(16);

            int numColumn = 0;
            while (true) {

                if (reader.isAtEnd()) {
                    break;
                }
                if (reader.readShort() == HEADER_BLOCK) {
                    reader.skip(1);
                    // Only the column count is kept; the other header fields are read past.
                    numColumn = reader.readByte();
                    reader.skip(1);
                    reader.readByte();
                    reader.skip(1);
                    reader.skip(8);
                    break;
                } else {
                    // Steps back over the two bytes just read, so skipTableValue starts at the
                    // beginning of the value.
                    reader.skip(-2);
                    int skip = skipTableValue(reader);
                    reader.skip(skip);
                }
            }

            StringBuilder sbRichText = new StringBuilder();
            EntryCollection images = new ImageCollection();

            // Without a header block numColumn stays 0, so the text is empty and there are no
            // images.
            if (numColumn > 0) {
                while (true) {
                    if (reader.isAtEnd()) {
                        break;
                    }

                    // Two zero shorts end the table. A zero short followed by a non-zero one skips
                    // 10 bytes from the first short, because the second short is stepped back by 2
                    // and then 8 bytes are skipped.
                    if (reader.readShort() == 0) {
                        if (reader.readShort() == 0) break;
                        reader.skip(-2);
                        reader.skip(8);
                    } else {
                        reader.skip(-2);
                    }

                    int skip = skipTableValue(reader);
                    // Only a type-10 value returns a positive length, and here its data is handed
                    // to StreamEncoder at the current position instead of being skipped.
                    if (skip > 0) {
                        ExamContent streamEncoder = new StreamEncoder(reader, formParser);
                        sbRichText.append(streamEncoder.getText()).append("<br>");
                        images.appendAll(streamEncoder.getImages());
                    }
                }
            }

            reader.close();

            return new Pair<>(sbRichText.toString(), Iterables.toArray(images, Image.class));

        } catch (Exception ex) {
            // Any exception, including an unknown type code, gives (null, null) instead of partial
            // text.
            return new Pair<>(null, null);
        }
    }

    /**
     * Skips a byte-counted lead-in and then the value's data according to its type code. For type
     * 10 it returns the data length and leaves the data unread; for every other type it returns 0.
     */
    private int skipTableValue(BinaryReader reader) {
        reader.skip(reader.readByte());
        int type = reader.readByte();

        switch (type) {
            case 0:
            case 9:
            case 8:
                return 0;
            case 10:
                return reader.readInt();
            case 2:
                reader.skip(1);
                break;
            case 3:
                reader.skip(2);
                break;
            case 4:
                reader.skip(4);
                break;
            case 6:
            case 7:
            case 11:
                reader.skip(reader.readByte());
                break;
            default:
                // extractImages catches this and turns it into a null pair.
                throw new RuntimeException(String.format("Unknown table data type: %s.", type));

        }
        return 0;
    }
}
