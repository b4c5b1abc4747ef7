/*
 * Builds bold text from a markup tag in two calls. handleTagWithAttributes marks the current end
 * of the text through setSpanAtEnd. handleTag then uses replaceSpan to swap that marker for a bold
 * StyleSpan, so the two calls must come in that order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class BoldTagHandler extends TagHandler
{
    /**
     * Empty type used only as a span marker, so replaceSpan can find it by its class.
     */
    private static class BoldMarker {
    }

    public BoldTagHandler(Context context, WeakReference<HandlerCache> cache,
            ImageProvider imageProvider) {
        super(context, cache, imageProvider);
    }

    @Override
    public void handleTagWithAttributes(final SpannableStringBuilder text, String tag, Attributes attrs)
    {
        setSpanAtEnd(text, new BoldMarker());
    }

    @Override
    public void handleTag(final SpannableStringBuilder text, String tag) {
        replaceSpan(text, BoldMarker.class, new StyleSpan(Typeface.BOLD));
    }

}
