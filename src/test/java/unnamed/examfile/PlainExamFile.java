/*
 * Collects sections, variants, items and questions in nested lists and writes them as one plain
 * exam file with a checksummed 16-byte prefix. variant must come before item, and item before
 * question, because item and question add to the lists those calls start. build writes the header,
 * the sections and each variant's items and questions, and fills in the prefix last.
 */
package unnamed.examfile;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Builds a file of the plain exam format, which QuestionFileReader reads (tests only). Variants,
 * items and questions are added in file order.
 */
public class PlainExamFile {
    private final List<Object[]> sections = new ArrayList<>();
    private final List<Object[]> variants = new ArrayList<>();
    private String number = "N-100";
    private String description = "About the exam";
    /**
     * Counts the questions across all variants; build writes this total in the header.
     */
    private int total;
    private List<Object[]> items;
    private List<Object[]> questions;

    /**
     * The exam's number and description, which are "N-100" and "About the exam" unless set.
     */
    public PlainExamFile about(String number, String description) {
        this.number = number;
        this.description = description;
        return this;
    }

    public PlainExamFile section(int id, String title) {
        sections.add(new Object[]{id, title});
        return this;
    }

    public PlainExamFile variant(String title) {
        items = new ArrayList<>();
        variants.add(new Object[]{title, items});
        return this;
    }

    /**
     * Starts an item of the current variant; a testlet item when testlet is not null.
     */
    public PlainExamFile item(ExamBytes testlet) {
        questions = new ArrayList<>();
        items.add(new Object[]{testlet, questions});
        return this;
    }

    public PlainExamFile question(int type, int sectionId, ExamBytes body) {
        questions.add(new Object[]{type, sectionId, body});
        total++;
        return this;
    }

    @SuppressWarnings("unchecked")
    public byte[] build(String title, int kind, int major, int minor) {
        // Sixteen zero bytes reserve room for the prefix, which is written over them once the
        // checksum is known.
        ExamBytes file = new ExamBytes().raw(new byte[16]);
        file.str(title).str(number).i(700, total).b(kind).block(ExamBytes.styles()).b(1)
                .block(new ExamBytes().doc(description));
        file.i(sections.size());
        for (Object[] section : sections) file.i((Integer) section[0]).str((String) section[1]);
        file.i(variants.size());
        for (Object[] variant : variants) {
            List<Object[]> variantItems = (List<Object[]>) variant[1];
            file.b(0).str((String) variant[0]).i(variantItems.size());
            for (Object[] item : variantItems) {
                file.b(item[0] == null ? 0 : 1);
                if (item[0] != null) file.raw(((ExamBytes) item[0]).bytes());
                List<Object[]> itemQuestions = (List<Object[]>) item[1];
                file.i(itemQuestions.size());
                for (Object[] question : itemQuestions) {
                    byte[] body = ((ExamBytes) question[2]).bytes();
                    // Points past the block's 4-byte length and 8-byte content and past the 4-byte
                    // offset itself, landing on the question's type. With size 100, the block
                    // fills bytes 100 to 111, the offset fills 112 to 115, and offset is 116.
                    int offset = file.size() + 4 + 8 + 4;
                    // The length 6 + body.length covers the 2-byte type, the 4-byte section id and
                    // the body.
                    file.block(new ExamBytes().i(6 + body.length, 0)).i(offset)
                            .u16((Integer) question[0]).i((Integer) question[1]).raw(body);
                }
            }
        }
        byte[] bytes = file.bytes();
        CRC32 crc = new CRC32();
        crc.update(bytes, 16, bytes.length - 16);
        // Two marker bytes, major, minor, the CRC of bytes 16 onward, 16 and the file length make
        // exactly 16 bytes, filling the reserved space.
        byte[] prefix = new ExamBytes().b(0x80, 0x61, major, minor).i((int) crc.getValue(), 16, bytes.length).bytes();
        System.arraycopy(prefix, 0, bytes, 0, prefix.length);
        return bytes;
    }
}
