/*
 * One answer choice with content, a fixed original position and a movable current position, plus
 * selected and correct flags. Its letters derive from the positions.
 */
package com.welritix.utilsdk.exam.question.component;

import com.welritix.utilsdk.exam.ExamContent;

public class Answer {

    private final int originalPosition;
    private final ExamContent content;
    private int position;
    private boolean selected;
    private boolean correct;

    public Answer(int position, ExamContent content) {
        // Negative positions are rejected. The same value seeds both the original and the current
        // position.
        if (position < 0) {
            throw new IllegalArgumentException(String.format("Invalid original position (%s)", position));
        }

        if (content == null) {
            throw new IllegalArgumentException("Content cannot be null.");
        }

        this.position = position;
        this.originalPosition = position;
        this.content = content;
    }

    public static String toLetter(int position) {
        // Offsets from character code 65, so 0 gives A and 2 gives C.
        return String.valueOf((char) (position + 65));
    }

    public String getLetter() {
        return toLetter(originalPosition);
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    /**
     * Follows setPosition, while getLetter stays on the original position.
     */
    public String getCurrentLetter() {
        return toLetter(position);
    }

    public void toggleSelected() {
        selected = !selected;
    }

    public boolean isConsistent() {
        // True when correct and selected match; for example, an unselected wrong answer counts as
        // consistent.
        return !(correct ^ selected);
    }

    public boolean isCorrect() {
        return correct;
    }

    public boolean isSelected() {
        return selected;
    }

    public ExamContent getContent() {
        return content;
    }

    public void setPosition(int value) {
        position = value;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    public void setCorrect(boolean value) {
        correct = value;
    }

}
