/*
 * Intent that asks the app to move to another question index under a given filter mode. The
 * constructor stores both numbers as extras under a fixed action. The static getters read those
 * extras from any Intent after checking the action and the question-index extra.
 */
package com.valvaren.examtestingengine.intent;

import android.content.Intent;

import com.google.common.base.Preconditions;

public class ChangeCurrentQuestionIndexIntent extends Intent {
    /**
     * Built from the package name, e.g.
     * "com.valvaren.examtestingengine.intent.CHANGE_CURRENT_QUESTION_INDEX_INTENT".
     */
    private static final String ACTION = ChangeCurrentQuestionIndexIntent.class.getPackage().getName() + ".CHANGE_CURRENT_QUESTION_INDEX_INTENT";

    private static final String KEY_NEW_QUESTION_INDEX = "new_question_index";
    private static final String KEY_NEW_FILTER_MODE = "new_filter_mode";

    public ChangeCurrentQuestionIndexIntent(int newQuestionIndex, int newFilterMode) {
        super(ACTION);
        putExtra(KEY_NEW_QUESTION_INDEX, newQuestionIndex);
        putExtra(KEY_NEW_FILTER_MODE, newFilterMode);
    }

    private ChangeCurrentQuestionIndexIntent(Intent original) {
        super(original);
    }

    /**
     * Guava throws IllegalArgumentException when the check fails. Because the check ignores the
     * filter-mode extra, an intent without a filter mode reads as 0.
     */
    public static int getNewFilterMode(Intent intent) {
        Preconditions.checkArgument(isChangeCurrentQuestionIndexIntent(intent));
        return intent.getExtras().getInt(KEY_NEW_FILTER_MODE);
    }

    public static int getNewQuestionIndex(Intent intent) {
        Preconditions.checkArgument(isChangeCurrentQuestionIndexIntent(intent));
        return intent.getExtras().getInt(KEY_NEW_QUESTION_INDEX);
    }

    public static boolean isChangeCurrentQuestionIndexIntent(Intent intent) {
        return intent != null
            && ACTION.equals(intent.getAction())
            && intent.hasExtra(KEY_NEW_QUESTION_INDEX);
    }

    /**
     * Copies through the Intent copy constructor so the clone keeps this subclass type.
     */
    @Override
    public final ChangeCurrentQuestionIndexIntent clone() {
        return new ChangeCurrentQuestionIndexIntent(this);
    }
}
