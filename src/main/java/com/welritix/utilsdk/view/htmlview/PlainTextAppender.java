/*
 * Copies ch[start, start+length) into the builder as plain text with no spans; a zero or negative
 * length appends nothing.
 */
package com.welritix.utilsdk.view.htmlview;

import android.text.SpannableStringBuilder;

/**
 * Appends text only.
 */
public class PlainTextAppender implements TextAppender {
    @Override
    public void append(SpannableStringBuilder output, char[] ch, int start, int length) {
        StringBuilder sb = new StringBuilder();

        while (length-- > 0) {
            sb.append(ch[start++]);
        }

        output.append(sb);
    }
}
