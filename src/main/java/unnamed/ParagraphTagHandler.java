package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Sets a paragraph (p, div) apart from the text around it by a blank line, both where it opens
 * and where it closes. Nothing is added at the very start of the text or after a blank line.
 */
public class ParagraphTagHandler extends TagHandler {

    public ParagraphTagHandler(Context context, WeakReference<HandlerCache> cache, ImageProvider imageProvider) {
        super(context, cache, imageProvider);
    }

    @Override
    public void handleTagWithAttributes(SpannableStringBuilder text, String tag, Attributes attributes) {
        separate(text);
    }

    @Override
    public void handleTag(SpannableStringBuilder text, String tag) {
        separate(text);
    }

    private void separate(SpannableStringBuilder text) {
        int length = text.length();
        if (length == 0) {
            return;
        }
        if (text.charAt(length - 1) != '\n') {
            text.append("\n\n");
        } else if (length < 2 || text.charAt(length - 2) != '\n') {
            text.append("\n");
        }
    }
}
