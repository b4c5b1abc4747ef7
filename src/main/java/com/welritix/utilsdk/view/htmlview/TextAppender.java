/*
 * Appends one slice of SAX character data to the span output.
 */
package com.welritix.utilsdk.view.htmlview;

import android.text.SpannableStringBuilder;

public interface TextAppender {
    void append(SpannableStringBuilder output, char[] ch, int start, int length);
}
