/*
 * Text plus an image collection for one piece of exam material; the collection is created per
 * instance and is never null.
 */
package com.welritix.utilsdk.exam;

import com.welritix.utilsdk.exam.image.ImageCollection;

public class ExamContent {

    private final ImageCollection images;
    private String text;

    public ExamContent() {
        images = new ImageCollection();
    }

    public String getText() {
        // A text that was never set, or was set to null, reads back as an empty string.
        return text != null ? text : "";
    }

    public ImageCollection getImages() {
        return images;
    }

    public final void setText(String text) {
        this.text = text;
    }

}
