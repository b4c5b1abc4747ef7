/*
 * Opening the tag places a RightAlignMarker at the end of the text. Closing it asks replaceSpan to
 * put an ALIGN_OPPOSITE span in the marker's place.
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
 * Aligns the lines of the text the tag encloses to the right.
 */
public class RightAlignTagHandler extends TagHandler {

    public RightAlignTagHandler(Context context, WeakReference<HandlerCache> cache, ImageProvider imageProvider) {
        super(context, cache, imageProvider);
    }

    @Override
    public void handleTagWithAttributes(SpannableStringBuilder text, String tag, Attributes attributes) {
        setSpanAtEnd(text, new RightAlignMarker());
    }

    @Override
    public void handleTag(SpannableStringBuilder text, String tag) {
        replaceSpan(text, RightAlignMarker.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE));
    }

    /**
     * Carries no data; handleTag finds the open tag's span by this class alone.
     */
    private static class RightAlignMarker {
    }
}
