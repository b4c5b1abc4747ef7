/*
 * Turns an indent tag into a leading margin on the text it encloses. On the opening tag, the
 * "value" attribute is parsed and an Indent marker is set at the end of the output. On the closing
 * tag, the last marker is replaced by a LeadingMarginSpan.Standard of that width, so value "24"
 * indents every enclosed line by 24 pixels.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.LeadingMarginSpan;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

public class IndentTagHandler extends TagHandler {

    public IndentTagHandler(Context context, WeakReference<HandlerCache> weakCache, ImageProvider imageProvider) {
        super(context, weakCache, imageProvider);
    }

    @Override
    public void handleTagWithAttributes(SpannableStringBuilder output, String tag, Attributes attributes) {
        String indentStr = attributes.getValue("", "value");
        if (indentStr != null) {
            int indent = Integer.valueOf(indentStr);
            setSpanAtEnd(output, new Indent(indent));
        }
    }

    @Override
    public void handleTag(SpannableStringBuilder output, String tag) {
        Indent indentSpan = (Indent) findLastSpan(output, Indent.class);
        if (indentSpan != null) {
            replaceSpan(output, Indent.class, new LeadingMarginSpan.Standard(indentSpan.indent));
        }
    }

    /**
     * Private marker that carries the parsed width from the opening-tag callback to the
     * closing-tag callback.
     */
    private static class Indent {
        private final int indent;

        private Indent(int indent) {
            this.indent = indent;
        }
    }
}
