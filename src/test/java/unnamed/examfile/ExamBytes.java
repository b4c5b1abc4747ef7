package unnamed.examfile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes the parts of exam files the way the app's readers read them (tests only). A writer made
 * with keys writes the encrypted format: its blocks and strings are frames, opened by the start-up
 * key in the first 128 bytes and by the exam key after them; otherwise blocks are length-prefixed
 * and strings marked and XOR-encoded.
 */
public class ExamBytes {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(buffer);
    private final byte[] startupKey;
    private final byte[] examKey;

    public ExamBytes() {
        this(null, null);
    }

    public ExamBytes(byte[] startupKey, byte[] examKey) {
        this.startupKey = startupKey;
        this.examKey = examKey;
    }

    public ExamBytes i(int... values) {
        try {
            for (int value : values) out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public ExamBytes b(int... values) {
        for (int value : values) buffer.write(value);
        return this;
    }

    public ExamBytes u16(int value) {
        return b(value >> 8, value & 0xFF);
    }

    public ExamBytes raw(byte[] data) {
        buffer.write(data, 0, data.length);
        return this;
    }

    public ExamBytes block(byte[] data) {
        if (startupKey == null) {
            return i(data.length).raw(data);
        }
        byte[] key = size() + 1 < 128 ? startupKey : examKey;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new IvParameterSpec(key, 32, 16));
            byte[] frame = cipher.doFinal(data);
            return b(frame.length / 16).raw(frame);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public ExamBytes block(ExamBytes data) {
        return block(data.bytes());
    }

    public ExamBytes str(String text) {
        byte[] value = text.getBytes(StandardCharsets.UTF_8);
        if (startupKey != null) {
            return block(value);
        }
        byte[] marked = new byte[value.length + 2];
        marked[0] = marked[1] = (byte) 0xFF;
        for (int k = 0; k < value.length; k++) marked[k + 2] = (byte) (value[k] ^ k);
        return block(marked);
    }

    /**
     * A rich-text document of one plain text item (style 0, paragraph 0), a line per paragraph.
     */
    public ExamBytes doc(String... paragraphs) {
        i(1).i(0, 0, paragraphs.length).b(0);
        for (String paragraph : paragraphs) block(paragraph.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /**
     * A style sheet adding no styles to the default ones.
     */
    public static ExamBytes styles() {
        return new ExamBytes().i(0, 0);
    }

    /**
     * A choice question: text block, correct letters, answer count, no case study.
     */
    public ExamBytes choice(String text, String correct, String explanation, String... answers) {
        ExamBytes texts = new ExamBytes().doc(text);
        for (String answer : answers) texts.doc(answer);
        texts.doc(explanation);
        return i(0, 0).block(texts).str(correct).i(answers.length).b(1, 0, 0).block(new byte[0]);
    }

    /**
     * places: per place its type (1 source, 2 target), slot, left, top, right, bottom and the
     * index of its correct object.
     */
    public ExamBytes selectAndPlace(String text, String explanation, int dragDropType, byte[] image, int[]... places) {
        ExamBytes types = new ExamBytes().i(places.length);
        ExamBytes targets = new ExamBytes().i(0);
        for (int[] place : places) {
            types.b(place[0]).i(place[1], place[2], place[3], place[4], place[5]);
            targets.i(place[6]);
        }
        return i(0, 0).block(types).block(targets).block(new ExamBytes().doc(text).doc(explanation))
                .b(0, dragDropType).block(image);
    }

    public ExamBytes pointAndShoot(String text, String explanation, int[] rect, String exhibit, byte[] image) {
        ExamBytes exhibits = new ExamBytes().str(exhibit).b(0).block(image);
        return i(0, 1).block(new byte[0]).block(new ExamBytes().i(rect)).block(exhibits)
                .block(new ExamBytes().doc(text).doc(explanation)).b(0, 0).block(image);
    }

    public ExamBytes testlet(String title, String overview, String chapter, String chapterText, String exhibit, byte[] image) {
        return str(title).block(new ExamBytes().doc(overview)).i(1).str(chapter).b(1)
                .block(new ExamBytes().doc(chapterText)).i(1).str(exhibit).block(image);
    }

    public int size() {
        return buffer.size();
    }

    public byte[] bytes() {
        return buffer.toByteArray();
    }
}
