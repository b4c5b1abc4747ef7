/*
 * SeekBar that remembers the drawable most recently passed through setThumb, so callers can read
 * it back with getSeekBarThumb.
 */
package com.welritix.utilsdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class MySeekBar  extends AppCompatSeekBar {
    public MySeekBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Drawable thumb;

    public Drawable getSeekBarThumb() {
        return thumb;
    }

    @Override
    public void setThumb(final Drawable thumb) {
        super.setThumb(thumb);
        // Only values that pass through this override are recorded; the field stays null until it
        // runs.
        this.thumb = thumb;
    }

}
