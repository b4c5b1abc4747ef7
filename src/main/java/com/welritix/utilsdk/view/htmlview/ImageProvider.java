/*
 * Supplies the Drawable for an image source while html is parsed.
 */
package com.welritix.utilsdk.view.htmlview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ImageProvider {
    Drawable getDrawable(Context context, String s);
}
