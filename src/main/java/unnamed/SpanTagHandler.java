/*
 * Handles a span tag during HTML-to-text conversion. handleTagWithAttributes places a SpanMarker
 * at the end of the text, and handleTag removes the most recent such marker, so no span of this
 * kind remains on the text.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class SpanTagHandler extends TagHandler {
	  public SpanTagHandler(
		      Context context,
		      WeakReference<HandlerCache> imageCache,
		      ImageProvider imageProvider) {
		    super(context, imageCache, imageProvider);
		  }

		  @Override
		  public void handleTagWithAttributes(
		      SpannableStringBuilder tag, String name, Attributes attributes) {
		    // SpanMarker carries no data; it is found again only by its class.
		    setSpanAtEnd(tag, new SpanTagHandler.SpanMarker());
		  }

		  @Override
		  public void handleTag(SpannableStringBuilder tag, String name) {
		    SpanTagHandler.SpanMarker marker =
		        findLastSpan(tag, SpanTagHandler.SpanMarker.class);
		    // If no marker is found, nothing is removed.
		    if (marker != null) {
		      tag.removeSpan(marker);
		    }
		  }

		  public static class SpanMarker {
		  }
	}
