/*
 * Maps each QuestionType constant's ordinal to a fixed case number from 1 to 6 for switch
 * statements. Each assignment has its own try block, so if a constant no longer exists at runtime
 * its NoSuchFieldError is swallowed. Its slot then stays 0 and matches no case, and the remaining
 * entries are still filled.
 */
package unnamed;

// Case indices for switching over question types.
class QuestionTypeSwitchMap {

    static final int[] $SwitchMap$unnamed$QuestionType = new int[QuestionType.values().length];

    static {
        try {
            $SwitchMap$unnamed$QuestionType[QuestionType.SINGLE_CHOICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$QuestionType[QuestionType.MULTIPLE_CHOICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$QuestionType[QuestionType.FILL_IN_THE_BLANK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$QuestionType[QuestionType.SELECT_AND_PLACE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$QuestionType[QuestionType.POINT_AND_SHOOT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$QuestionType[QuestionType.HOT_AREA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
