/*
 * Two question kinds, each with a numeric id and a position. A static table maps ids to constants
 * when the enum class loads.
 */
package com.welritix.utilsdk.exam;

import android.util.SparseArray;

import java.util.EnumSet;

public enum QuestionType {

    STANDARD(1, 0),
    CASE_STUDY(2, 1);

    /**
     * Declared before the static block, so the map exists when the loop fills it.
     */
    private static final SparseArray<QuestionType> BY_ID = new SparseArray<QuestionType>();

    static {
        for (QuestionType type : EnumSet.allOf(QuestionType.class)) {
            BY_ID.put(type.getId(), type);
        }
    }

    private final int id;
    private final int position;

    private QuestionType(int id, int position) {
        this.id = id;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

}
