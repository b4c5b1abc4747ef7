/*
 * Reads a font-family XML resource from an XmlPullParser into one of two entries. It builds a
 * provider entry when the family element names a provider authority, package and query; otherwise
 * it builds a files entry from its font children. parse advances to the first start tag and hands
 * off to readFamilies, which requires a font-family element. readFamily then reads the family's
 * attributes through a TypedArray and either skips the children or collects readFont results.
 * loadCertificates turns a resource array into lists of Base64-decoded certificate bytes for the
 * provider entry.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A class to parse the xml resource for a font resource.
 */
public class FontResourceParser {

    /**
     * Represents the base class for font resource.
     */
    public interface FontEntry {
    }

    /**
     * A class to represent a font provider entry in XML.
     */
    public static final class ProviderResourceEntry implements FontEntry {

        private final FontProviderRequest mProvider;
        /**
         * Passed through unchanged from the fetch-strategy attribute, which readFamily defaults to
         * 1.
         */
        private final int strategy;
        /**
         * Milliseconds; readFamily uses 500 when the attribute is absent.
         */
        private final int mTimeoutMs;

        public ProviderResourceEntry(FontProviderRequest provider, int strategy, int timoutMs){
            this.mProvider = provider;
            this.strategy = strategy;
            this.mTimeoutMs = timoutMs;
        }

        /**
         * Returns the fetch timeout in millisecond.
         */
        public int getTimeout() {
            return mTimeoutMs;
        }

        /**
         * Returns the provider of this entry.
         */
        public FontProviderRequest getProvider() {
            return mProvider;
        }

        public int getStrategy() {
            return strategy;
        }
    }

    /**
     * A class to represent a font family files in XML.
     */
    public static final class FontFamilyFilesResourceEntry implements FontEntry {

        /**
         * Stored as given and returned by getEntries as the same array, so changes made through
         * either reference are visible in both.
         */
        private final FontFileResourceEntry[] mEntries;

        public FontFamilyFilesResourceEntry(FontFileResourceEntry[] entries) {
            mEntries = entries;
        }
        public FontFileResourceEntry[] getEntries() {
            return mEntries;
        }
    }

    /**
     * A class to represent a font entry in XML.
     */
    public static final class FontFileResourceEntry {
        private final String mPath;
        private int mWeight;
        private boolean mItalic;
        private int mResourceId;

        public FontFileResourceEntry(String path, int weight, boolean italic, int resourceId) {
            this.mPath = path;
            this.mWeight = weight;
            this.mItalic = italic;
            this.mResourceId = resourceId;
        }
        public String getPath() {
            return mPath;
        }

        public int getWeight() {
            return mWeight;
        }

        public int getResourceId() {
            return mResourceId;
        }

        public boolean isItalic() {
            return mItalic;
        }
    }

    public static FontEntry parse(XmlPullParser parser, Resources resources)
            throws IOException, XmlPullParserException {
        int type;
        // Passes over every event before the first start tag; reaching the end of the document
        // first throws instead.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return readFamilies(parser, resources);
    }

    private static FontEntry readFamilies(XmlPullParser parser, Resources resources)
            throws IOException, XmlPullParserException {
        // require throws XmlPullParserException unless the current event is a START_TAG named
        // font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            return readFamily(parser, resources);
        } else {
            skip(parser);
            return null;
        }
    }

    private static FontEntry readFamily(XmlPullParser parser, Resources resources)
            throws IOException, XmlPullParserException {

        // The attributes must be read before the parser moves on, and the array is recycled once
        // they have been copied out.
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser),
                FontAttrs.FontFamily);

        String authority = array.getString(FontAttrs.FontFamily_fontProviderAuthority);
        String providerPackage = array.getString(FontAttrs.FontFamily_fontProviderPackage);
        String query = array.getString(FontAttrs.FontFamily_fontProviderQuery);
        int certsId = array.getResourceId(FontAttrs.FontFamily_fontProviderCerts, 0);
        // Defaults when absent: a fetch strategy of 1, a timeout of 500 ms, and a certificate id
        // of 0, which loadCertificates turns into an empty list.
        int strategy = array.getInteger(FontAttrs.FontFamily_fontProviderFetchStrategy, 1);
        int timeoutMs = array.getInteger(FontAttrs.FontFamily_fontProviderFetchTimeout, 500);

        array.recycle();

        // A provider entry needs all three strings; if any one is missing, the family is read as a
        // list of font files instead.
        if (authority != null && providerPackage != null && query != null) {
            while (parser.next() != XmlPullParser.END_TAG) {
                skip(parser);
            }
            List<List<byte[]>> certs;
            certs = loadCertificates(resources, certsId);
            ProviderResourceEntry encodedProvider = new ProviderResourceEntry(
                    new FontProviderRequest(authority, providerPackage, query, certs),
                    strategy, timeoutMs);
            return encodedProvider;
        }

        List<FontFileResourceEntry> fonts = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            // Non-start events such as whitespace text are passed over; start tags other than font
            // are consumed whole by skip.
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;
            if (parser.getName().equals("font")) {
                fonts.add(readFont(parser, resources));
            } else {
                skip(parser);
            }
        }
        // Because of this branch, parse can return null for a family without font children.
        if (fonts.isEmpty()) {
            // The family didn't have any font, return null.
            return null;
        }
        return new FontFamilyFilesResourceEntry(fonts.toArray(new FontFileResourceEntry[fonts.size()]));
    }

    private static FontFileResourceEntry readFont(XmlPullParser parser, Resources resources)
            throws IOException, XmlPullParserException {
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser),
                FontAttrs.FontFamilyFont);
        // Prefers the app-namespace attribute and falls back to the android: one when it is
        // missing; style and font are chosen the same way below. Weight defaults to 400.
        final int weightId = array.hasValue(FontAttrs.FontFamilyFont_fontWeight)
                ? FontAttrs.FontFamilyFont_fontWeight :
                FontAttrs.FontFamilyFont_android_fontWeight;
        final int weight = array.getInt(weightId, 400);

        final int styleId = array.hasValue(FontAttrs.FontFamilyFont_fontStyle)
                ? FontAttrs.FontFamilyFont_fontStyle :
                FontAttrs.FontFamilyFont_android_fontStyle;
        // Only a style value of exactly 1 gives true; any other value, including the default 0,
        // gives false.
        final boolean isItalic = 1 == array.getInt(styleId, 0);
        final int fileResId = array.hasValue(FontAttrs.FontFamilyFont_font)
                ? FontAttrs.FontFamilyFont_font : FontAttrs.FontFamilyFont_android_font;
        // resourceId is 0 when the attribute is not a resource reference; the filename is the
        // attribute read as a string.
        final int resourceId = array.getResourceId(fileResId, 0);
        final String filename = array.getString(fileResId);
        array.recycle();
        while (parser.next() != XmlPullParser.END_TAG) {
            skip(parser);
        }
        return new FontFileResourceEntry(filename, weight, isItalic, resourceId);
    }

    public static List<List<byte[]>> loadCertificates(Resources resources, int certsId){
        List<List<byte[]>> certs = null;
        // Nothing is read for id 0, which ends as an immutable empty list.
        if (certsId != 0) {
            final TypedArray typedArray = resources.obtainTypedArray(certsId);
            if (typedArray.length() > 0) {
                certs = new ArrayList<>();

                // A resource reference in element 0 means this is an array of arrays, and each
                // element id is read as its own string array, giving one certificate set per
                // element. Otherwise certsId itself is the single string array. For example, an
                // array holding two references yields two sets.
                final boolean isArrayOfCerts = typedArray.getResourceId(0, 0)
                        != 0;
                if (isArrayOfCerts) {
                    for (int i = 0; i < typedArray.length(); i++) {
                        final int certId = typedArray.getResourceId(i, 0);
                        List<byte[]> certSet = FontResourceParser.decodeCertificates(
                                resources.getStringArray(certId));
                        certs.add(certSet);
                    }
                } else {
                    List<byte[]> certSet = decodeCertificates(
                            resources.getStringArray(certsId));
                    certs.add(certSet);
                }
            }
            typedArray.recycle();
        }
        // An empty typed array also lands here, so the result is never null.
        if (certs == null) {
            certs = Collections.emptyList();
        }
        return certs;
    }

    private static List<byte[]> decodeCertificates(String[] array) {
        List<byte[]> certSet = new ArrayList<>();
        for (String cert : array) {
            // Each string decodes on its own with Base64.DEFAULT; malformed input makes
            // Base64.decode throw IllegalArgumentException.
            byte[] rawCerts = Base64.decode(cert, Base64.DEFAULT);
            certSet.add(rawCerts);
        }
        return certSet;
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Depth starts at 1 and counts nested starts up and ends down; other events such as text
        // leave it alone. Traced on <a><b/></a> from a: START b makes 2, END b makes 1, END a
        // makes 0, and the loop stops.
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
