/*
 * Checks HTML rendering two ways. HtmlView.setHtml takes an image getter and its parsed text is
 * read back through shownText. HtmlSpanParser.parse is called directly for the formatter tags. The
 * first test checks text, bold span, image span, drawable bounds and the image click; the second
 * checks alignment, style, sub/superscript, link spans and list numbering.
 */
package com.welritix.utilsdk.view.htmlview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlViewTest {

    /**
     * Polls up to 500 rounds of 10 ms, about five seconds, idling the main looper each round, and
     * stops once text appears; after the limit it returns whatever the view holds.
     */
    private static Spanned shownText(HtmlView view) throws InterruptedException {
        // parsing runs on the view's executor, the result is posted to the main thread
        for (int i = 0; i < 500 && view.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (Spanned) view.getText();
    }

    @Test
    public void questionHtmlWithAnImageShowsStyledTextAndAClickableScaledImage() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // A 60 by 30 bitmap, so the expected bounds trace as 60 × 160 / 96 = 100 and 30 × 160 / 96
        // = 50.
        Drawable exhibit = new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888));
        List<String> clicked = new ArrayList<>();
        HtmlView view = new HtmlView(context);
        // Collects the source of each clicked image in order.
        view.setImageClickListener(clicked::add);

        // as a point-and-shoot question puts its image before the question text
        view.setHtml("<div><img src=\"exhibit1.png\" /></div>Which port is <b>marked</b>?",
                (c, source) -> "exhibit1.png".equals(source) ? exhibit : null);
        Spanned text = shownText(view);

        assertEquals("\uFFFC\n\nWhich port is marked?", text.toString());
        // The first StyleSpan is taken, since b is the only styling tag in this HTML.
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("marked", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());

        ImageSpan image = text.getSpans(0, text.length(), ImageSpan.class)[0];
        assertEquals("exhibit1.png", image.getSource());
        assertSame(exhibit, image.getDrawable());
        // drawn at the screen's density (mdpi: 160/96) and the default font size of 100 %
        assertEquals(new Rect(0, 0, 100, 50), exhibit.getBounds());

        // Exactly one ClickableSpan may cover the image's range; clicking it must hand the image
        // source to the listener.
        ClickableSpan[] onImage = text.getSpans(text.getSpanStart(image), text.getSpanEnd(image), ClickableSpan.class);
        assertEquals(1, onImage.length);
        onImage[0].onClick(view);
        assertEquals("exhibit1.png", clicked.get(0));
    }

    /** The style tags the exam formatters write around question text, and numbered lists. */
    @Test
    public void formatterTagsBecomeTheirSpansAndListItemsAreNumbered() {
        // Parses synchronously on the test thread; the getter returns null because this HTML holds
        // no images.
        Spanned text = new HtmlSpanParser(RuntimeEnvironment.getApplication(),
                "<center>Case</center><br /><right>Note</right><br /><i>H</i><sub>2</sub>O<sup>+</sup> "
                        + "<a href=\"http://example.org/\">see</a><ol><li>one</li><li>two</li></ol>")
                .parse((c, source) -> null);

        // center and right each end on their own line; every list item gets four no-break spaces,
        // its number and a line break.
        assertEquals("Case\nNote\nH2O+ see\n\u00a0\u00a0\u00a0\u00a01. one\n\u00a0\u00a0\u00a0\u00a02. two\n",
                text.toString());
        assertEquals(Layout.Alignment.ALIGN_CENTER, spanOver(text, "Case", AlignmentSpan.class).getAlignment());
        // right becomes ALIGN_OPPOSITE, the right side in left-to-right text.
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, spanOver(text, "Note", AlignmentSpan.class).getAlignment());
        assertEquals(Typeface.ITALIC, spanOver(text, "H", StyleSpan.class).getStyle());
        // Only presence is checked; spanOver throws if no such span starts at the text.
        spanOver(text, "2", SubscriptSpan.class);
        spanOver(text, "+", SuperscriptSpan.class);
        assertEquals("http://example.org/", spanOver(text, "see", URLSpan.class).getURL());
    }

    /** The span of the kind that starts at the given (first) text, checked to end with it. */
    private static <T> T spanOver(Spanned text, String covered, Class<T> kind) {
        // indexOf finds the first occurrence, so "2" resolves to the one in "H2O", not the list's
        // "2.".
        int start = text.toString().indexOf(covered);
        for (T span : text.getSpans(0, text.length(), kind)) {
            if (text.getSpanStart(span) == start) {
                assertEquals(start + covered.length(), text.getSpanEnd(span));
                return span;
            }
        }
        throw new AssertionError(kind.getSimpleName() + " missing over " + covered);
    }
}
