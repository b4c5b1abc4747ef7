/*
 * Reads a select-and-place question from its binary record, or skips past it, walking the same
 * layout in the same order. The layout is a 4-byte prefix, an exhibit count, two place blocks, an
 * exhibit block present only when the count is positive, a content-and-explanation block, one
 * byte, the answer type byte and the task image block. Reading fills the inherited state,
 * exhibits, content and image.
 */
package unnamed;

import android.graphics.Rect;

import com.welritix.utilsdk.exam.image.AutoNamedImage;
import com.welritix.utilsdk.exam.question.component.PlaceInfo;

public class SelectAndPlaceQuestionReader extends SelectAndPlaceQuestion {
    public SelectAndPlaceQuestionReader(Class<? extends BinaryReader> rawReader, int testType, int shortTestId, int content_id, int qid) {
        super(rawReader, testType, shortTestId, content_id, qid);
    }

    private void readPlaces(BinaryReader reader) {
        BinaryReader placeTypesReader = this.createReader(new ByteBufferStream(reader.readBlock()));
        BinaryReader correctObjectsReader = this.createReader(new ByteBufferStream(reader.readBlock()));
        // The correct-object block opens with 4 bytes that are passed over, then holds one int per
        // place, in the same order as the place records.
        correctObjectsReader.skip(4);
        int placesCount = placeTypesReader.readInt();

        // Each place record is a type byte, a slot int and four corner ints, 21 bytes in all; the
        // corners go into Rect as left, top, right, bottom.
        for(int i = 0; i < placesCount; ++i) {
            int placeType = placeTypesReader.readByte();
            int slot = placeTypesReader.readInt();
            int leftX = placeTypesReader.readInt();
            int topY = placeTypesReader.readInt();
            int rightX = placeTypesReader.readInt();
            int bottomY = placeTypesReader.readInt();
            Rect area = new Rect(leftX, topY, rightX, bottomY);
            int correctObjectIndex = correctObjectsReader.readInt();
            PlaceInfo placeInfo = new PlaceInfo(area, PlaceInfo.PlaceType.fromId(placeType), slot, correctObjectIndex);
            // Places are appended, so reading into a question that already has places adds to
            // them.
            this.getState().getPlacesInfo().add(placeInfo);
        }

        placeTypesReader.close();
        correctObjectsReader.close();
    }

    private void readImage(BinaryReader reader) {
        byte[] blob = reader.readBlock();
        this.setImage(new AutoNamedImage(blob));
    }

    @Override
    public void read(BinaryReader reader, ExamEntry entry) {
        reader.skip(4);
        int subtestCount = reader.readInt();
        this.readPlaces(reader);
        this.readNamedImages(reader, subtestCount);
        this.readSubQuestions(reader, entry);
        reader.skip(1);
        this.getState().setAnswer(SelectAndPlaceQuestion3.DragDropType.fromValue(reader.readByte()));
        this.readImage(reader);
    }

    @Override
    public void skip(BinaryReader reader) {
        reader.skip(4);
        int subtestCount = reader.readInt();
        // Skips the two place blocks; the exhibit block follows only when the count is positive,
        // exactly as in read.
        reader.skipBlocks(2);
        if (subtestCount > 0) {
            reader.skipBlock();
        }

        reader.skipBlock();
        reader.skip(1);
        reader.skip(1);
        reader.skipBlock();
    }

    private void readNamedImages(BinaryReader reader, int subtestCount) {
        if (subtestCount > 0) {
            BinaryReader imagesReader = this.createReader(new ByteBufferStream(reader.readBlock()));

            // Each exhibit is a name string, one skipped byte and an image block.
            for(int i = 0; i < subtestCount; ++i) {
                String imageName = imagesReader.readString();
                imagesReader.skip(1);
                byte[] blob = imagesReader.readBlock();
                AutoNamedImage image = new AutoNamedImage(blob);
                NamedImage exhibitImage = new NamedImage(imageName, image);
                this.getExhibits().add(exhibitImage);
            }

            imagesReader.close();
        }

    }

    private void readSubQuestions(BinaryReader reader, ExamEntry entry) {
        BinaryReader subquestionsReader = this.createReader(new ByteBufferStream(reader.readBlock()));
        // Content and explanation come from the same sub-reader in that order, each wrapped with
        // the entry's payload.
        this.readContent(new StreamEncoder(subquestionsReader, entry.getPayload()));
        this.readExplanation(new StreamEncoder(subquestionsReader, entry.getPayload()));
        subquestionsReader.close();
    }
}
