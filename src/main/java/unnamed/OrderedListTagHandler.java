package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Marks where an ol list opens, so that {@link ListItemHandler} numbers its items, and drops the
 * mark where the list closes.
 */
public class OrderedListTagHandler extends TagHandler {

    public OrderedListTagHandler(Context context, WeakReference<HandlerCache> cache, ImageProvider imageProvider) {
        super(context, cache, imageProvider);
    }

    @Override
    public void handleTagWithAttributes(SpannableStringBuilder text, String tag, Attributes attributes) {
        setSpanAtEnd(text, new NumberedListSpans.NumberedSpan());
    }

    @Override
    public void handleTag(SpannableStringBuilder text, String tag) {
        NumberedListSpans.NumberedSpan span = findLastSpan(text, NumberedListSpans.NumberedSpan.class);
        if (span != null) {
            text.removeSpan(span);
        }
    }
}
