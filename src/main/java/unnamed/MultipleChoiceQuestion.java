/*
 * A choice question that reports its type as multiple choice.
 */
package unnamed;

public class MultipleChoiceQuestion extends ChoiceQuestion2 {

    @Override
    public QuestionType getType() {
        return QuestionType.MULTIPLE_CHOICE;
    }

}
