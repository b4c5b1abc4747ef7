/*
 * Maps QuestionState ordinals to switch case numbers: QUICK_START 1, SUSPENDED 2, COMPLETED 3, and
 * any other state 0. Each slot is filled in its own try, so a constant missing at runtime leaves
 * only that slot at 0.
 */
package unnamed;

class QuestionStateSwitchMap {
    // Switch case labels indexed by QuestionState ordinal.
    static final int[] questionStateSwitchMap = new int[QuestionState.values().length];

    static {
        try {
            questionStateSwitchMap[QuestionState.QUICK_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            questionStateSwitchMap[QuestionState.SUSPENDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            questionStateSwitchMap[QuestionState.COMPLETED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
