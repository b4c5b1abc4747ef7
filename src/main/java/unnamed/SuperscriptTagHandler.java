/*
 * Turns each sup element into superscript text in two steps: the opening tag puts a marker object
 * at the present end of the text, and the closing tag has replaceSpan swap that marker for a
 * SuperscriptSpan.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.SuperscriptSpan;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Maps a sup tag to a SuperscriptSpan over the text it encloses.
 */
public class SuperscriptTagHandler extends TagHandler {

    public SuperscriptTagHandler(Context context, WeakReference<HandlerCache> cache, ImageProvider imageProvider) {
        super(context, cache, imageProvider);
    }

    @Override
    public void handleTagWithAttributes(SpannableStringBuilder text, String tag, Attributes attributes) {
        // Each opening tag adds its own marker instance, so separate sup runs stay apart.
        setSpanAtEnd(text, new SuperscriptMarker());
    }

    @Override
    public void handleTag(SpannableStringBuilder text, String tag) {
        replaceSpan(text, SuperscriptMarker.class, new SuperscriptSpan());
    }

    /**
     * Being private to this handler, this class lets replaceSpan find superscript markers without
     * matching markers placed by the subscript handler or others.
     */
    private static class SuperscriptMarker {
    }
}
