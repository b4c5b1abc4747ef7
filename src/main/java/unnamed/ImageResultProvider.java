/*
 * Image extractor that produces nothing. It moves the reader past count entries so the stream ends
 * up after them, then returns a pair whose two values are both null.
 */
package unnamed;

import android.util.Pair;

import com.welritix.utilsdk.exam.image.Image;

import java.util.List;

public class ImageResultProvider implements ImageExtractor {

    @Override
    public Pair<String, Image[]> extractImages(
            Document document,
            BinaryReader reader,
            FormParser parser,
            int index,
            int count,
            int limit,
            boolean flag,
            List<Integer> ids,
            String text) {

        // Skips the entries without producing a result
        for( int i = 0; i < count; ++i ) {
            StreamEncoder.DEFAULT.skipEntry( reader, false );
        }

        // Callers get null for both the text and the image array, not an empty array.
        return new Pair<>(null, null);
    }
}
