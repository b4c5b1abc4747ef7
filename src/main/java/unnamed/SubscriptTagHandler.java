/*
 * Turns each sub element into subscript text by pairing two calls on the text being built: the
 * opening tag drops a private marker object at the current end, and the closing tag hands
 * replaceSpan the marker's class so that marker gives way to a SubscriptSpan.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.SubscriptSpan;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Maps a sub tag to a SubscriptSpan over the text it encloses.
 */
public class SubscriptTagHandler extends TagHandler {

    public SubscriptTagHandler(Context context, WeakReference<HandlerCache> cache, ImageProvider imageProvider) {
        super(context, cache, imageProvider);
    }

    @Override
    public void handleTagWithAttributes(SpannableStringBuilder text, String tag, Attributes attributes) {
        // The marker is a fresh instance with no state, so nested or repeated sub tags each leave
        // their own.
        setSpanAtEnd(text, new SubscriptMarker());
    }

    @Override
    public void handleTag(SpannableStringBuilder text, String tag) {
        replaceSpan(text, SubscriptMarker.class, new SubscriptSpan());
    }

    /**
     * A private type, so replaceSpan looking up this class finds only subscript markers and never
     * those of another handler.
     */
    private static class SubscriptMarker {
    }
}
