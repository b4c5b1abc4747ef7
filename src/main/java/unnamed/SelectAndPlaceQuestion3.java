/*
 * Extends DragAndDropQuestion with access to the inner state, and defines the drag-and-drop types
 * with their integer codes.
 */
package unnamed;

import android.util.SparseArray;

import com.valvaren.examtestingengine.exam.question.state.SelectAndPlaceQuestionInnerState;

import java.util.EnumSet;

public interface SelectAndPlaceQuestion3 extends DragAndDropQuestion {

    SelectAndPlaceQuestionInnerState getState();

    enum DragDropType {
        SINGLE(0),
        MULTIPLE(1);

        /**
         * Filled once from every constant, mapping each integer code to its type.
         */
        private static final SparseArray<DragDropType> byValue = new SparseArray<>();
        private final int value;

        static {
            for (DragDropType type : EnumSet.allOf(DragDropType.class)) {
                byValue.put(type.getValue(), type);
            }
        }

        private DragDropType(int value) {
            this.value = value;
        }

        /**
         * Turns a stored integer code back into a type; for example, 1 gives MULTIPLE, and an
         * unknown code such as 2 throws a RuntimeException instead of returning null.
         */
        public static DragDropType fromValue(int value) {
            DragDropType result = byValue.get(value);
            if (result == null) {
                throw new RuntimeException(String.format("Unknown drag'n'drop type %s.", value));
            }
            return result;
        }

        public int getValue() {
            return value;
        }
    }
}
