/*
 * Exit handler for the question screen: without timed content it closes at once, otherwise it
 * shows the pause overlay and its button instead of leaving.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class QuestionExitClickListener implements View.OnClickListener {
    final QuestionActivity questionActivity;

    QuestionExitClickListener(QuestionActivity questionActivity) {
        this.questionActivity = questionActivity;
    }

    @Override
    public void onClick(View v) {
        if (!questionActivity.tryOpenTimer) {
            // No timed content - close immediately
            questionActivity.finishing = true;
            questionActivity.finish();
        } else {
            // timed content, so show the confirmation screen
            questionActivity.overlayShown = true;
            // Navigation is hidden while the overlay is shown.
            questionActivity.updateNavigationVisibility(false);
            questionActivity.views.pauseOverlay.setVisibility(View.VISIBLE);
            questionActivity.views.pauseOverlayButton.setVisibility(View.VISIBLE);
        }
    }
}
