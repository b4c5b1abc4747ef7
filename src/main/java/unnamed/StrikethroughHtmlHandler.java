/*
 * Renders strike-through HTML tags. The opening tag leaves a marker span at the end of the
 * builder, and the closing tag swaps that marker for a StrikethroughSpan covering the text between
 * them.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class StrikethroughHtmlHandler extends TagHandler {

    public StrikethroughHtmlHandler(Context context, WeakReference<HandlerCache> handlerCache, ImageProvider imageProvider) {
        super(context, handlerCache, imageProvider);
    }

    /**
     * The private marker class ensures the closing tag matches only spans this handler placed.
     */
    private static class StrikethroughMarker {
    }

    /**
     * Attributes are ignored; only the marker's position matters.
     */
    @Override
    public void handleTagWithAttributes(SpannableStringBuilder strBuilder, String tag, Attributes attr) {
        // Handle opening tag here.
        setSpanAtEnd(strBuilder, new StrikethroughMarker());
    }

    /**
     * The marker must already be in the builder from the opening tag for the replacement to take
     * effect.
     */
    @Override
    public void handleTag(SpannableStringBuilder strBuilder, String tag) {
        // Handle closing tag here.
        replaceSpan(strBuilder, StrikethroughMarker.class, new StrikethroughSpan());
    }
}
