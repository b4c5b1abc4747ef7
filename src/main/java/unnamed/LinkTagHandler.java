package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Turns an a tag into a URLSpan to its href over the text it encloses. A link without an href
 * leaves the text plain.
 */
public class LinkTagHandler extends TagHandler {

    public LinkTagHandler(Context context, WeakReference<HandlerCache> cache, ImageProvider imageProvider) {
        super(context, cache, imageProvider);
    }

    @Override
    public void handleTagWithAttributes(SpannableStringBuilder text, String tag, Attributes attributes) {
        setSpanAtEnd(text, new Href(attributes.getValue("", "href")));
    }

    @Override
    public void handleTag(SpannableStringBuilder text, String tag) {
        Href href = findLastSpan(text, Href.class);
        if (href == null) {
            return;
        }
        if (href.url != null) {
            replaceSpan(text, Href.class, new URLSpan(href.url));
        } else {
            text.removeSpan(href);
        }
    }

    /**
     * Marker that carries the href from the opening tag to the closing one.
     */
    private static class Href {
        private final String url;

        private Href(String url) {
            this.url = url;
        }
    }
}
