/*
 * Turns an HTML img tag into an ImageSpan. The src attribute is resolved to a Drawable through the
 * handler's config. The drawable is scaled by screen density and the font-size preference, capped
 * to a share of the screen width, and attached to a single placeholder character appended to the
 * output. handleTag, called without attributes, adds nothing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import com.welritix.utilsdk.view.htmlview.HandlerCache;
import com.welritix.utilsdk.view.htmlview.ImageProvider;
import com.welritix.utilsdk.view.htmlview.TagHandler;
import com.valvaren.examtestingengine.R;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class ImgTagHandler extends TagHandler {
	
	public ImgTagHandler(Context context, WeakReference<HandlerCache> htmlCache,
			ImageProvider imageProvider) {
		super(context, htmlCache, imageProvider);
	}

	@Override
	public void handleTag(SpannableStringBuilder output, String text) {
	}

	@Override
	public void handleTagWithAttributes(SpannableStringBuilder output, String text, Attributes attributes) {
		String imgSource = attributes.getValue("", "src");
		// Tags with no src, or whose source yields no drawable, are dropped without appending any
		// text.
		if(imgSource == null) {
			return;
		}
		
		Drawable imgDrawable = getConfig().getDrawable(getContext(), imgSource);
		if(imgDrawable == null) {
			return;
		}
		
		fitToWidth(getContext(), imgDrawable);
		
		int lastIndex = output.length();
		String filler = "\uFFFC";
		output.append(filler);
		// The span covers only the one character just appended. Exclusive edges keep text added at
		// either side outside the image.
		output.setSpan(new ImageSpan(imgDrawable, imgSource), lastIndex, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	/**
	 * Sets the drawable's bounds in place. It must run before the span is created so the span
	 * picks up the final size.
	 */
	private void fitToWidth(Context context, Drawable drawable) {
		Resources r = context.getResources();
		DisplayMetrics dm = r.getDisplayMetrics();
		int uxWidthPixels = r.getDisplayMetrics().widthPixels;
		float paddingSize = r.getDimension(R.dimen.contentBlockPadding_exam);
		
		float dpi = (float) dm.densityDpi;
		int maxDrawableWidth = Math.round(uxWidthPixels - (paddingSize * 2));
		// Width left after padding on both sides, then five sixths of that. For example, 1080 px
		// with 24 px padding gives 1032, then 860 after integer division.
		maxDrawableWidth = maxDrawableWidth * 5 / 6;
	
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		int drawableWidth;
		int drawableHeight;
		
		// dpi/96 times the font-size preference read as a percentage. At 480 dpi and a preference
		// of 100, the factor is 5.
		float scaleFactor = dpi * PreferenceHelper.getIntPreference(getContext(), FeatureKey.FONT_SIZE) / 96f / 100f;
		drawableWidth = Math.round(intrinsicWidth * scaleFactor);
		drawableHeight = Math.round(intrinsicHeight * scaleFactor);
		
		if(drawableWidth > maxDrawableWidth) {
			// Height is scaled with the old width before the width is clamped, which keeps the
			// aspect ratio. For example, 1000×500 with a cap of 860 becomes 860×430.
			drawableHeight = drawableHeight * maxDrawableWidth / drawableWidth;
			drawableWidth = maxDrawableWidth;
		}
		
		drawable.setBounds(0, 0, drawableWidth, drawableHeight);
	}

}
