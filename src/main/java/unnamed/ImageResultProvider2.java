/*
 * Implements the image extractor by ignoring every argument and always returning a pair whose two
 * elements are null.
 */
package unnamed;

import android.util.Pair;

import com.welritix.utilsdk.exam.image.Image;

import java.util.List;

public class ImageResultProvider2 implements ImageExtractor {
  @Override
  public Pair<String, Image[]> extractImages(Document document, BinaryReader inputStream,
      FormParser formParser, int resourceId, int pageNumber, int numberOfQuestions, boolean randomizeAnswers, List<Integer> images,
      String prefix) {
    String logKey = null;
    Image[] imageRecords = null;
    // Callers receive a non-null Pair, but both its key and its image array are null.
    return new Pair<>(logKey, imageRecords);
  }
}
