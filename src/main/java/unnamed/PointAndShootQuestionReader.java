/*
 * Reads a point-and-shoot question from a binary record laid out in this order: 4 skipped bytes,
 * an image count, one skipped block, the correct-answer rectangle block, an exhibits block present
 * only when the count is positive, a block holding content and then explanation, 2 skipped bytes,
 * and finally the task image block. skip walks the same layout without decoding it, so a change to
 * one method needs the same change in the other.
 */
package unnamed;

import android.graphics.Rect;

import com.welritix.utilsdk.exam.image.AutoNamedImage;

public class PointAndShootQuestionReader extends PointAndShootQuestion2

{

    public PointAndShootQuestionReader(Class<? extends BinaryReader> readerClass, int dataOffset, int i, int j, int correctGroup) {
        super(readerClass, dataOffset, i, j, correctGroup);
    }

    private void readCorrectRect(BinaryReader reader) {
        // The block holds four ints in the order left, top, right, bottom. They are read with a
        // separate reader over that block's bytes.
        ByteBufferStream stream = new ByteBufferStream(reader.readBlock());
        BinaryReader rectReader = this.createReader(stream);
        int left = rectReader.readInt();
        int top = rectReader.readInt();
        int right = rectReader.readInt();
        int bottom = rectReader.readInt();
        rectReader.close();
        this.setCorrectRect(new Rect(left, top, right, bottom));
    }

    private void readImage(BinaryReader reader) {
        byte[] imageData = reader.readBlock();
        AutoNamedImage image = new AutoNamedImage(imageData);
        this.setImage(image);
    }

    @Override
    public void read(BinaryReader reader, ExamEntry entry) {
        // These calls must follow the stored layout exactly, because each read starts where the
        // previous one stopped.
        reader.skip(4);
        int imageCount = reader.readInt();
        reader.skipBlock();
        this.readCorrectRect(reader);
        this.readAnswerImages(reader, imageCount);
        this.readSubBlocks(reader, entry);
        reader.skip(2);
        this.readImage(reader);
    }

    @Override
    public void skip(BinaryReader reader) {
        reader.skip(4);
        int imageCount = reader.readInt();
        // These two blocks are the one read skips and the rectangle block.
        reader.skipBlocks(2);
        // Mirrors readAnswerImages, which finds an exhibits block only when the count is positive.
        if(imageCount > 0) {
            reader.skipBlock();
        }

        reader.skipBlock();
        // These two single-byte skips match the 2 bytes that read skips.
        reader.skip(1);
        reader.skip(1);
        reader.skipBlock();
    }

    private void readAnswerImages(BinaryReader reader, int imageCount) {
        if(imageCount > 0) {
            ByteBufferStream stream = new ByteBufferStream(reader.readBlock());
            BinaryReader imagesReader = this.createReader(stream);

            // Each entry holds a name string, one skipped byte and an image data block. The image
            // is added to the exhibits under that name.
            for(int index = 0; index < imageCount; ++index) {
                String name = imagesReader.readString();
                imagesReader.skip(1);
                byte[] imageData = imagesReader.readBlock();
                AutoNamedImage image = new AutoNamedImage(imageData);
                NamedImage namedImage = new NamedImage(name, image);
                this.getExhibits().add(namedImage);
            }

            imagesReader.close();
        }

    }

    private void readSubBlocks(BinaryReader reader, ExamEntry entry) {
        // Content and explanation are read in that order from one nested reader, each through its
        // own StreamEncoder over the entry's payload. The explanation starts where the content
        // ends.
        ByteBufferStream stream = new ByteBufferStream(reader.readBlock());
        BinaryReader blockReader = this.createReader(stream);
        StreamEncoder questionParser = new StreamEncoder(blockReader, entry.getPayload());
        this.readContent(questionParser);
        StreamEncoder answerParser = new StreamEncoder(blockReader, entry.getPayload());
        this.readExplanation(answerParser);
        blockReader.close();
    }



}
