/*
 * Exam content that holds only text. Asking it for images throws UnsupportedOperationException, so
 * callers must not use its images the way they use ExamContent's.
 */
package com.welritix.utilsdk.exam;

import com.welritix.utilsdk.exam.image.ImageCollection;

public class DatabaseContent extends ExamContent {

    public DatabaseContent(String text) {
        setText(text);
    }

    @Override
    public ImageCollection getImages() {
        throw new UnsupportedOperationException("Database-stored content doesn't support getImages method.");
    }

}
