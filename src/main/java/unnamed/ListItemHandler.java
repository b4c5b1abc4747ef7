/*
 * Writes list item prefixes into HTML being rendered into a SpannableStringBuilder. Both methods
 * act only when the output carries a bullet or numbered span marker, found as the last span of
 * that type. Otherwise the output is left unchanged. handleTagWithAttributes starts a new line and
 * adds an indented bullet, or the number held by the numbered span. handleTag only makes sure the
 * output ends with a line break.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

public class ListItemHandler extends TagHandler {

    public ListItemHandler(
            Context context,
            WeakReference<HandlerCache> cache,
            ImageProvider imageProvider)
    {
        super(context, cache, imageProvider);
    }

    private SpanTagHandler.SpanMarker getBulletSpan(SpannableStringBuilder output) {
        return (SpanTagHandler.SpanMarker) findLastSpan(output, SpanTagHandler.SpanMarker.class);
    }

    private boolean isListItemContext(SpannableStringBuilder output) {
        return getBulletSpan(output) != null || getNumberedSpan(output) != null;
    }

    @Override
    public void handleTagWithAttributes(
            SpannableStringBuilder output,
            String tag,
            Attributes attrs)
    {
        if (!isListItemContext(output)) {
            return;
        }
        // Adds a break only when the output is non-empty and does not already end with one, so no
        // blank lines appear and nothing is added at the very start.
        if (output.length() > 0) {
            char lastChar = output.charAt(output.length() - 1);
            if (lastChar != '\n') {
                output.append("\n");
            }
        }
        // A bullet marker takes precedence when both kinds of marker are present.
        if (getBulletSpan(output) != null) {
            output.append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&#8226; "));
        } else {
            NumberedListSpans.NumberedSpan numSpan = getNumberedSpan(output);
            if (numSpan != null) {
                // Example: a numbered span holding 3 adds four non-breaking spaces followed by "3.
                // ".
                output.append(Html.fromHtml(String.format("&nbsp;&nbsp;&nbsp;&nbsp;%s. ", numSpan.getNumber())));
            }
        }
    }

    @Override
    public void handleTag(SpannableStringBuilder output, String tag) {
        if (!isListItemContext(output)) {
            return;
        }
        if (output.length() > 0) {
            char lastChar = output.charAt(output.length() - 1);
            if (lastChar != '\n') {
                output.append("\n");
            }
        }
    }

    private NumberedListSpans.NumberedSpan getNumberedSpan(SpannableStringBuilder output) {
        return (NumberedListSpans.NumberedSpan) findLastSpan(output, NumberedListSpans.NumberedSpan.class);
    }

}
