package unnamed;

import android.util.SparseArray;

/**
 * Enumerates question kinds with fixed numeric ids and a reverse lookup that the static block
 * fills once.
 */
public enum QuestionType {
    UNSUPPORTED(0),
    SINGLE_CHOICE(1),
    MULTIPLE_CHOICE(2),
    FILL_IN_THE_BLANK(3),
    SELECT_AND_PLACE(4),
    POINT_AND_SHOOT(5),
    HOT_AREA(6);

    private static final SparseArray<QuestionType> BY_VALUE = new SparseArray();
    private final int value;

    private QuestionType(int value) {
        this.value = value;
    }


    public static QuestionType fromValue(int valuer) {
        // SparseArray.get yields null for an unmapped key, so fromValue(7) returns null rather
        // than UNSUPPORTED.
        return (QuestionType) BY_VALUE.get(valuer);
    }

    public int getValue() {
        return this.value;
    }

    static {
        QuestionType[] types = values();

        for (QuestionType type : types) {
            BY_VALUE.put(type.getValue(), type);
        }

    }
}
