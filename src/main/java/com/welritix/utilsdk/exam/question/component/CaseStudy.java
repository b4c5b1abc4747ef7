/*
 * A case study pairing a required title with required exam content. Both are set once in the
 * constructor, and null for either throws IllegalArgumentException.
 */
package com.welritix.utilsdk.exam.question.component;

import com.welritix.utilsdk.exam.ExamContent;

public class CaseStudy {

    private final String title;
    private final ExamContent content;

    public CaseStudy(String title, ExamContent content) {
        if (title == null) {
            throw new IllegalArgumentException("Case study title cannot be null.");
        }

        if (content == null) {
            throw new IllegalArgumentException("Case study content cannot be null.");
        }

        this.title = title;
        this.content = content;
    }

    public ExamContent getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

}
