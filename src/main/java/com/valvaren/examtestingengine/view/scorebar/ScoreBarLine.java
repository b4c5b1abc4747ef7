/*
 * Custom view that fills a fraction of its width with one of three drawables, chosen by the score
 * bar mode. Mode and score are set by the enclosing ScoreBar, and each setter invalidates the view
 * so the next draw uses the new values.
 */
package com.valvaren.examtestingengine.view.scorebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.valvaren.examtestingengine.R;

public class ScoreBarLine extends View {
  private ScoreBar.Mode mode;
  private int scorePercents;

  public ScoreBarLine(final Context context) {
    super(context);
  }

  public ScoreBarLine(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public ScoreBarLine(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  private Drawable getDrawableForCurrentMode() {
    int drawableId = -1;
    switch (mode) {
      case PASSING_SCORE:
        drawableId = R.drawable.passing_score_bar;
        break;
      case PASSED:
        drawableId = R.drawable.user_score_passed_score_bar;
        break;
      case FAILED:
        drawableId = R.drawable.user_score_failed_score_bar;
        break;
    }

    // noinspection deprecation
    return getResources().getDrawable(drawableId);
  }

  @Override protected void onDraw(final Canvas canvas) {
    // Nothing is drawn until a mode has been set.
    if (mode == null) {
      return;
    }

    final Drawable scorebarDrawable = getDrawableForCurrentMode();

    // For example, a 400-pixel-wide view at 45 percent gets a drawable 180 pixels wide.
    int width = Math.round(((float) getWidth()) * ((float) scorePercents / (float) 100));

    scorebarDrawable.setBounds(0, 0, width, getHeight());
    scorebarDrawable.draw(canvas);
  }

  void setMode(final ScoreBar.Mode mode) {
    if (mode == null) {
      throw new IllegalArgumentException("Mode cannot be null.");
    }

    this.mode = mode;
    invalidate();
  }

  void setScorePercents(final int scorePercents) {
    // Clamps to 1..100, so 0 becomes 1 and 150 becomes 100.
    this.scorePercents = Math.min(Math.max(1, scorePercents), 100);
    invalidate();
  }
}
