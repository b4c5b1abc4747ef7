/*
 * An HtmlView that shows stored HTML strings and loads their images through ContentImageLoader,
 * which passes each image reference and the longer screen side to ImageUtils.loadDrawable. The
 * setStoredContent overloads all end in the transformer variant: null content shows an empty page,
 * and otherwise an optional ContentTransformer rewrites the text before it is rendered. The static
 * scaleDrawable sets a drawable's bounds to its intrinsic size scaled by screen dpi, limited to
 * the screen width less padding on both sides.
 */
package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.welritix.utilsdk.view.htmlview.HtmlView;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.util.ImageUtils;

/**
 * An HTML viewer that fetches images from stored data
 */
public class StoredContentView extends HtmlView {
    public StoredContentView(Context context) {
        super(context);
    }

    public StoredContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoredContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static void scaleDrawable(Context context, Drawable drawable) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final int screenWidth = resources.getDisplayMetrics().widthPixels;

        final float padding =
                resources.getDimension(R.dimen.contentBlockPadding);
        final float density = metrics.density;
        final float dpi = metrics.densityDpi;

        // The width limit is the screen width less the content padding on both sides.
        final int maxWidth = Math.round((float) screenWidth - padding * 2);

        final float origWidth = (float) drawable.getIntrinsicWidth();
        final float origHeight = (float) drawable.getIntrinsicHeight();

        float zoom = 100;

        // With zoom at 100 the factor is dpi / 96; e.g. 480 dpi gives 5.
        float scale = (float) dpi * zoom / 96 / 100;
        float ratio = maxWidth / origWidth;
        int ratioOrder = ratio > 6 ? 1 : ratio == 6 ? 0 : -1;
        int result_width = Math.round(origWidth * scale);
        int result_height = Math.round(origHeight * scale);

        // Example: screen 1080, padding 16 gives a limit of 1048; a 300x200 image at 480 dpi
        // becomes 1500x1000, so the height becomes 1000 * 1048 / 1500 = 698 in integer math and
        // the width 1048, keeping the aspect ratio.
        if (result_width > maxWidth) {
            result_height = result_height * maxWidth / result_width;
            result_width = maxWidth;
        }

        drawable.setBounds(0, 0, result_width, result_height);
    }


    /**
     * If you want to transform all of the content in some way, create a transformer and use
     * setStoredContent.
     */
    public interface ContentTransformer {
        String transform(String content);
    }

    public void setStoredContent(String content) {
        setStoredContent(content, null);
    }

    public void setStoredContent(String content, boolean touch) {
        // The content is set without a transformer; setTouch is called afterwards, and only when
        // touch is true.
        setStoredContent(content, null);
        if (touch) {
            setTouch();
        }
    }

    public void setStoredContent(String content, ContentTransformer transform) {
        // Null content clears the view with an empty string and no image loader; the transformer
        // is applied only to non-null content.
        if (content == null) {
            setHtml("");
        } else {
            setHtml(
                    transform != null ? transform.transform(content) : content,
                    new ContentImageLoader());

        }
    }


    private static class ContentImageLoader implements ImageProvider {

        @Override
        public Drawable getDrawable(Context context, String imageRef) {
            final Resources resources = context.getResources();
            final int screenWidth = resources.getDisplayMetrics().widthPixels;
            final int screenHeight = resources.getDisplayMetrics().heightPixels;
            // The longer screen side is used, e.g. 1920 for a 1080x1920 screen, so the same size
            // is passed in either orientation.
            final int displayDimen = (screenHeight>screenWidth?screenHeight:screenWidth);

            return ImageUtils.loadDrawable(imageRef, displayDimen);
        }
    }
}
