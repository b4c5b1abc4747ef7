/*
 * Holds a required name and required encoded image bytes, and decodes them into Bitmaps or
 * Drawables. createBitmap(maxSize) first reads only the bounds, then subsamples by powers of two
 * when the longer side exceeds the limit. createDrawable wraps that result using a limit of twice
 * the requested height. The name and bytes travel through a Parcel.
 */
package com.welritix.utilsdk.exam.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    private final String name;
    private final byte[] content;

    public Image(String name, byte[] content) {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be null.");
        }

        if (content == null) {
            throw new IllegalArgumentException("Content cannot be null.");
        }

        this.name = name;
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    /**
     * Empty means zero content bytes; the name plays no part.
     */
    public boolean isEmpty() {
        return content.length == 0;
    }

    public Bitmap createBitmap(int maxSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(content, 0, content.length, options);

        int height = options.outHeight;
        int width = options.outWidth;
        String mimeType = options.outMimeType;
        int size = (width > height) ? width : height;

        // When the larger side is above the limit, the subsampled path runs; for example,
        // 3000x2000 with maxSize 1000 subsamples. When the bounds cannot be read, the size is not
        // positive and the plain decode runs.
        if ((size > 0) && (size > maxSize)) {
            return decodeSampledBitmapFromResource(content, maxSize, maxSize);
        }

        return BitmapFactory.decodeByteArray(content, 0, content.length);
    }

    public Bitmap createBitmap() {
        return BitmapFactory.decodeByteArray(content, 0, content.length);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Doubles the factor while both halved sides, divided by it, still exceed the request. For
        // 4000x3000 asking 1000x1000, the halves are 2000 and 1500. Factor 1 passes, factor 2
        // gives 1000 and 750, so the result is 2.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(byte[] buffer, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

        // Bounds from the first pass set the sample factor. inJustDecodeBounds must be cleared, or
        // the second pass returns no bitmap.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
    }

    public Drawable createDrawable(final Context context, final int requiredHeight) {
        final Resources resources = context.getResources();
        // Limits the longer side to twice the requested height, for example 300 pixels for 150.
        final Bitmap bitmap = createBitmap(requiredHeight * 2);

        return new BitmapDrawable(resources, bitmap);
    }

    /******************
     * Parcelable API *
     *****************/

    public static final Parcelable.Creator<Image> CREATOR = new Creator<Image>() {

        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    protected Image(Parcel source) {
        name = source.readString();
        // Reads in the order writeToParcel writes: the name, the byte count, then the bytes into
        // an array of that size.
        content = new byte[source.readInt()];
        source.readByteArray(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(content.length);
        dest.writeByteArray(content);
    }

}
