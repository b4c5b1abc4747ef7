/*
 * Contract for extracting images from an RTF document, returning a string paired with the
 * extracted images.
 */
package unnamed;

import android.util.Pair;

import com.welritix.utilsdk.exam.image.Image;

import java.util.List;

public interface ImageExtractor {
    Pair<String, Image[]> extractImages(Document rtfDocument, BinaryReader binaryReader, FormParser formParser, int i, int i2, int i3, boolean must, List<Integer> list, String targetFolder);

}
