/*
 * Tag handler that turns a tag given with attributes into a newline in the SpannableStringBuilder
 * and ignores the form without attributes.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;

public class NewLineTagHandler extends TagHandler {
	public NewLineTagHandler(Context context, WeakReference<HandlerCache> handlerCache, ImageProvider imageProvider) {
		super(context, handlerCache, imageProvider);
	}

	@Override
	public void handleTagWithAttributes(SpannableStringBuilder builder, String tagName, Attributes attributes){
		// Appends the newline whatever tagName and attributes are.
		builder.append("\n");
	}

	/**
	 * Leaves the builder unchanged.
	 */
	@Override
	public void handleTag(SpannableStringBuilder builder, String tagName) {

	}
}
