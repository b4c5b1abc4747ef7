/*
 * Handles a sized-text tag in two passes. The opening tag, when it has a percents attribute,
 * places a PercentSize marker at the end of the text. The closing tag then swaps the latest marker
 * for a RelativeSizeSpan of percent/100.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

public class PercentSizeTagHandler extends TagHandler {
    public PercentSizeTagHandler(Context context, WeakReference<HandlerCache> handlerCache, ImageProvider imageProvider)
    {
        super(context, handlerCache, imageProvider);
    }

    @Override
    public void handleTagWithAttributes(final SpannableStringBuilder text, final String tag, final Attributes attributes)
    {
        final String percentAsStr = attributes.getValue("", "percents");
        if (percentAsStr != null)
        {
            // Integer.valueOf throws NumberFormatException for a non-numeric value; without the
            // attribute, no marker is set here.
            final int percent = Integer.valueOf(percentAsStr);
            setSpanAtEnd(text, new PercentSize(percent));
        }
    }

    @Override
    public void handleTag(final SpannableStringBuilder text, final String tag)
    {
        PercentSize percentSize = findLastSpan(text, PercentSize.class);
        if (percentSize != null)
            replaceSpan(text, PercentSize.class, new RelativeSizeSpan(percentSize.percent / 100f));
    }

    private static class PercentSize {
        private final int percent;
        private PercentSize(int percent) { this.percent = percent; }
    }
}
