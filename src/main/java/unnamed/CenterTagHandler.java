/*
 * Handles a centring tag while HTML becomes spans. The opening tag drops a marker span at the
 * current end of the text, and the closing tag swaps that marker for a centre-alignment span over
 * the text between them.
 */
package unnamed;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Centres the lines of the text the tag encloses.
 */
public class CenterTagHandler extends TagHandler {

    public CenterTagHandler(Context context, WeakReference<HandlerCache> cache, ImageProvider imageProvider) {
        super(context, cache, imageProvider);
    }

    @Override
    public void handleTagWithAttributes(SpannableStringBuilder text, String tag, Attributes attributes) {
        setSpanAtEnd(text, new CenterMarker());
    }

    @Override
    public void handleTag(SpannableStringBuilder text, String tag) {
        replaceSpan(text, CenterMarker.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER));
    }

    /**
     * An empty type that only tags the opening position, so that handleTag can look it up by this
     * class.
     */
    private static class CenterMarker {
    }
}
