/*
 * Turns an underline tag in parsed HTML text into an UnderlineSpan. handleTagWithAttributes places
 * a private UnderlineTag marker at the end of the text through setSpanAtEnd, and handleTag asks
 * replaceSpan to swap that marker class for an UnderlineSpan, so the two calls work as a pair with
 * the marker placed first.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

public class UnderlineTagHandler extends TagHandler {
    public UnderlineTagHandler(
            Context c,
            WeakReference<HandlerCache> referencedCache,
            ImageProvider provider
    ) {
        super(c, referencedCache, provider);
    }

    @Override
    public void handleTagWithAttributes(SpannableStringBuilder text, String tag, Attributes attributes) {
        setSpanAtEnd(text, new UnderlineTag());
    }

    @Override
    public void handleTag(SpannableStringBuilder text, String tag) {
        replaceSpan(text, UnderlineTag.class, new UnderlineSpan());
    }

    /**
     * Private marker type, so no other handler's markers share its class when replaceSpan looks it
     * up.
     */
    private static class UnderlineTag {
    }
}
