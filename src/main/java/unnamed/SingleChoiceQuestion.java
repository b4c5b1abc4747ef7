/*
 * A ChoiceQuestion2 that reports its type as single choice and inherits everything else.
 */
package unnamed;

public class SingleChoiceQuestion extends ChoiceQuestion2 {

    @Override
    public QuestionType getType() {
        return QuestionType.SINGLE_CHOICE;
    }

}
