/*
 * Callback a view uses to report that the user changed an answer.
 */
package com.valvaren.examtestingengine.view.question;

public interface QuestionChangeListener {

    public void onQuestionChanged();

}
