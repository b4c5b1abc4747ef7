/*
 * Answer collection with lookup by original position.
 */
package com.welritix.utilsdk.exam.question.component;

import com.welritix.utilsdk.exam.EntryCollection;

public class AnswerList extends EntryCollection<Answer> {

    public Answer findByOriginalPosition(int value) {
        // A linear scan that returns the first match. No match throws IllegalArgumentException
        // instead of returning null.
        for (Answer item : this) {
            if (item.getOriginalPosition() == value) {
                return item;
            }
        }

        throw new IllegalArgumentException(String.format("Answer with original position %s doesn't found.", value));
    }

}
