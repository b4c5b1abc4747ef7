/*
 * Turns a monospace tag into a monospace TypefaceSpan. The opening tag places a private marker at
 * the end of the builder, and the closing tag replaces that marker with the span, so the text
 * between the two tags gets the typeface.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class MonospaceTagHandler extends TagHandler {

	public MonospaceTagHandler(Context context,
			WeakReference<HandlerCache> cache, ImageProvider imageProvider) {
		super(context, cache, imageProvider);
	}

	@Override
	public void handleTagWithAttributes(SpannableStringBuilder spannableStringBuilder, String tag,
			Attributes attributes) {
		setSpanAtEnd(spannableStringBuilder, new MonospaceMarker());
	}

	@Override
	public void handleTag(SpannableStringBuilder spannableStringBuilder, String tag) {
        // The marker class serves only to locate the span placed by the opening tag.
        replaceSpan(spannableStringBuilder, MonospaceMarker.class, new TypefaceSpan("monospace"));
	}

	/**
	 * Object that marks a monospace region
	 */
	private static class MonospaceMarker {
	}
}
