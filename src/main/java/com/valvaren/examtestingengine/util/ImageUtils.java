/*
 * Static helpers that store images as files under the application's files directory and read them
 * back as Image, Drawable or Bitmap objects, plus JPEG encoding of a bitmap. Saving and loading
 * both resolve the name against that directory and pass it through isWithinDirectory first. A name
 * that escapes the directory is silently skipped on save and gives null on load. I/O errors are
 * swallowed, not thrown.
 */
package com.valvaren.examtestingengine.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welritix.utilsdk.exam.image.Image;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = null;
        byte[] result = null;
        try {
            out = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting; the output stream is in memory, so the
            // bytes are complete once compress returns.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            result = out.toByteArray();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // Do nothing!
            }
        }
        return result;
    }

    public static Drawable loadDrawable(String relativePath, int height) {
        Image image = ImageUtils.loadImage(relativePath);
        // Returns null whenever loadImage does, that is, for a missing file or a path outside the
        // files directory.
        return image != null ? image.createDrawable(ExamTestingEngineApplication.getAppContext(), height) : null;
    }

    public static void saveImages(Iterable<Image> images) {
        for (Image image : images) {
            saveImage(image);
        }
    }

    public static void saveImage(Image image) {
        File filesDir = ExamTestingEngineApplication.getFilesDirectory();
        System.out.println("!!! Image 9 " + image.getName());
        File file = new File(filesDir, image.getName());
        // A name such as "../x" canonicalises to a path outside filesDir, so it is dropped and
        // nothing is written.
        if (!isWithinDirectory(filesDir, file)) {
            return;
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            stream.write(image.getContent());
            stream.flush();
        } catch (IOException e) {
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public static Image loadImage(String relativePath) {
        File filesDir = ExamTestingEngineApplication.getFilesDirectory();
        File file = new File(filesDir, relativePath);
        if (!isWithinDirectory(filesDir, file) || !file.exists()) {
            return null;
        }
        // The buffer is sized from the file length. If reading throws, the returned Image still
        // carries this array, zero-filled wherever nothing was read.
        byte[] content = new byte[(int) file.length()];
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            stream.read(content);
        } catch (IOException e) {
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
            }
        }
        return new Image(relativePath, content);
    }

    private static boolean isWithinDirectory(File directory, File file) {
        try {
            // A null directory falls back to the current working directory. The trailing separator
            // keeps a sibling such as /data/files2/a from matching a base of /data/files.
            String base = (directory != null ? directory : new File("")).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // Any failure to canonicalise counts as outside, so callers refuse the path.
            return false;
        }
    }

    public static Bitmap loadBitmap(String relativePath, int height) {
        Image image = ImageUtils.loadImage(relativePath);
        // The height is doubled before the bitmap is created: a height of 50 requests 100.
        return image != null ? image.createBitmap(height << 1) : null;
    }
}
