/*
 * Italicizes the text inside an italic tag in two steps: the opening tag leaves a marker at the
 * current end of the text, and the closing tag swaps that marker for an italic StyleSpan.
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

/**
 * Maps an italic tag to an italic StyleSpan over the text it encloses.
 */
public class ItalicTagHandler extends TagHandler {

    public ItalicTagHandler(Context context, WeakReference<HandlerCache> cache, ImageProvider imageProvider) {
        super(context, cache, imageProvider);
    }

    @Override
    public void handleTagWithAttributes(SpannableStringBuilder text, String tag, Attributes attributes) {
        setSpanAtEnd(text, new ItalicMarker());
    }

    @Override
    public void handleTag(SpannableStringBuilder text, String tag) {
        replaceSpan(text, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
    }

    /**
     * A private marker type, so the closing tag finds only markers this handler set, not spans of
     * other handlers.
     */
    private static class ItalicMarker {
    }
}
