/*
 * Builds Typefaces either from font-provider results or from font-family resource entries. Both
 * paths pick the entry closest to the requested style through selectBestMatch. The chosen font's
 * bytes are copied into a temporary file because the Typeface is created from a file path, and the
 * file is deleted in a finally block. An empty family, an IOException while opening, a failed temp
 * file or copy, and a RuntimeException from Typeface all give null instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class FontProviderCallback implements TypefaceCompat.FontCallback {

    /**
     * Lets one ranking routine serve both entry types by reading only their weight and italic
     * flag.
     */
    private interface WeightedItem<T> {
        public int weightOf(T item);
        public boolean isItalic(T item);
    }

    private static <T> T selectBestMatch(T[] items, int style, WeightedItem<T> wi) {
        // Regular style targets weight 400 and bold targets 700; italic is tested as a separate
        // bit of style.
        int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean targetItalic = (style & Typeface.ITALIC) != 0;

        T bestItem = null;
        int bestScore = Integer.MAX_VALUE;
        for (T item : items) {
            // Doubling the weight distance makes any nonzero weight difference (at least 2)
            // outweigh an italic mismatch (1), so italic only decides between entries at equal
            // distance. For example, for a bold upright target, a 700 italic entry scores 1 and a
            // 600 upright entry scores 200, so the italic 700 wins.
            int currentScore = Math.abs(wi.weightOf(item) - targetWeight) * 2;
            if (wi.isItalic(item) != targetItalic) {
                ++currentScore;
            }
            // The strict comparison keeps the earliest entry when scores tie; an empty array
            // returns null.
            if (bestItem == null || bestScore > currentScore) {
                bestItem = item;
                bestScore = currentScore;
            }
        }
        return bestItem;
    }

    /**
     * Find the nearest FontInfo to the style in the family.
     */
    protected FontContract.FontInfo findBestFontEntry(FontContract.FontInfo[] fonts, int style) {
        return selectBestMatch(fonts, style, new WeightedItem<FontContract.FontInfo>() {
            @Override
            public int weightOf(FontContract.FontInfo item) {
                return item.getWeight();
            }
            @Override
            public boolean isItalic(FontContract.FontInfo item) {
                return item.isItalic();
            }
        });
    }

    protected Typeface createTypefaceFromStream(Context context, InputStream in) {
        File tmpFile = FontTempFiles.createTempFile(context);
        // Without a temp file there is nowhere to copy the font to, so null is returned.
        if (tmpFile == null) {
            return null;
        }
        try {
            // A false result means the copy failed; the finally block still deletes the partial
            // file.
            if (!FontTempFiles.writeStream(tmpFile, in)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            // catch this as createFromFile throws RuntimeExceptions
            return null;
        } finally {
            // Runs on every exit, including the early null return and a caught RuntimeException.
            tmpFile.delete();
        }
    }

    @Override
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal,
            FontContract.FontInfo[] fonts, int style) {
        // Returning early for an empty family also keeps the null from selectBestMatch from
        // reaching font.getUri().
        if (fonts.length < 1) {
            return null;
        }
        FontContract.FontInfo font = findBestFontEntry(fonts, style);
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(font.getUri());
            return createTypefaceFromStream(context, in);
        } catch (IOException e) {
            return null;
        } finally {
            // in is still null here if openInputStream threw before the assignment.
            FontTempFiles.closeQuietly(in);
        }
    }

    /**
     * Find the nearest FontResourceParser.FontFileResourceEntry to the style in the family.
     */
    private FontResourceParser.FontFileResourceEntry findBestFontItem(FontResourceParser.FontFamilyFilesResourceEntry files, int style) {
        // Ranks resource entries with the same weight and italic scoring as provider results.
        return selectBestMatch(files.getEntries(), style, new WeightedItem<FontResourceParser.FontFileResourceEntry>() {
            @Override
            public int weightOf(FontResourceParser.FontFileResourceEntry item) {
                return item.getWeight();
            }
            @Override
            public boolean isItalic(FontResourceParser.FontFileResourceEntry item) {
                return item.isItalic();
            }
        });
    }

    @Override
    public Typeface createFromFontFamilyFiles(Context context,
            FontResourceParser.FontFamilyFilesResourceEntry family, Resources resources, int style) {
        FontResourceParser.FontFileResourceEntry file = findBestFontItem(family, style);
        // null here means getEntries() returned an empty array.
        if (file == null) {
            return null;
        }
        // The requested style is passed on along with the chosen entry's resource id and path.
        return TypefaceCompat.createFromResources(
                context, resources, file.getResourceId(), file.getPath(), style);
    }

    @Override
    public Typeface createFromResourcesFontFile(Context context, Resources resources, int id,
            String path, int style) {
        // Create the destination file to copy the font into
        File tmpFile = FontTempFiles.createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            // Same copy, load and delete sequence as createTypefaceFromStream, with the resource
            // id as the byte source.
            if (!FontTempFiles.writeResource(tmpFile, resources, id)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            // catch this as createFromFile throws RuntimeExceptions
            return null;
        } finally {
            // Deletes the temp file whether or not loading it succeeded.
            tmpFile.delete();
        }
    }

}
