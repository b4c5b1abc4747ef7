/*
 * Base class for handlers that turn HTML tags into spans on a SpannableStringBuilder. Its helpers
 * support a marker pattern. setSpanAtEnd leaves an empty span at the current end of the text.
 * Later, replaceSpan swaps the most recent span of a given class for a real span covering the text
 * added since.
 */
package com.welritix.utilsdk.view.htmlview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public abstract class TagHandler {
    private final Context context;
    /**
     * Held weakly, so a handler does not keep its cache reachable on its own.
     */
    private final WeakReference<HandlerCache> handlerRef;
    private final ImageProvider config;

    protected TagHandler(Context context, WeakReference<HandlerCache> handlerRef,
                         ImageProvider config){
        this.context = context;
        this.handlerRef = handlerRef;
        this.config = config;
    }

    protected Context getContext() {
        return context;
    }

    protected ImageProvider getConfig() {
        return config;
    }

    protected void setSpanAtEnd(final Spannable spamsToAdd, final Object spanObject) {
        int length = spamsToAdd.length();
        int flag = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;
        spamsToAdd.setSpan(spanObject, length, length, flag);
    }

    /**
     * Returns the last span of the class in the order getSpans reports, or null when there is
     * none.
     */
    protected <T> T findLastSpan(final SpannableStringBuilder sb, final Class<T> spanClass) {
        final T[] spans = sb.getSpans(0, sb.length(), spanClass);
        if (spans.length == 0) {
            return null;
        }
        return spans[spans.length - 1];
    }

    protected void replaceSpan(final SpannableStringBuilder sb, final Class<?> spanClass, final Object object) {
        replaceSpanWithFlags(sb, spanClass, object, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Example: a marker at 5 with the text now 12 long becomes the object over 5..12. If nothing
     * was appended since the marker (start equals length), the marker is simply removed.
     */
    protected void replaceSpanWithFlags(final SpannableStringBuilder sb, final Class<?> spanClass, final Object object, final int flags) {
        final int len = sb.length();
        final Object span = findLastSpan(sb, spanClass);
        if (span != null) {
            final int where = sb.getSpanStart(span);
            sb.removeSpan(span);
            if (where != len) {
                sb.setSpan(object, where, len, flags);
            }
        }
    }

    public abstract void handleTag(SpannableStringBuilder text, final String tagName);

    public abstract void handleTagWithAttributes(SpannableStringBuilder text, final String tagName, Attributes a);
}
