/*
 * Compound view that inflates a layout holding a ScoreBarLine and forwards mode and score
 * percentage to it, so callers set both through this wrapper. An optional XML integer attribute is
 * mapped to a Mode through a lookup table; a value with no matching constant leaves the line's
 * mode unset, and the line then draws nothing.
 */
package com.valvaren.examtestingengine.view.scorebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.valvaren.examtestingengine.R;


public class ScoreBar extends RelativeLayout {
  /**
   * Makes init a no-op after the first call, so the layout is inflated once per instance.
   */
  private boolean initialized;
  private ScoreBarLine bar;
  private Mode mode;

  public enum Mode {
    /**
     * Bar drawn for the passing score.
     */
    PASSING_SCORE(1),
    /**
     * Bar drawn for a user score that passed.
     */
    PASSED(2),
    /**
     * Bar drawn for a user score that failed.
     */
    FAILED(3),;
    private static final SparseArray<Mode> modesByValue = new SparseArray<>();

    static {
      for (Mode mode : values()) {
        modesByValue.put(mode.value, mode);
      }
    }

    private final int value;

    Mode(final int value) {
      this.value = value;
    }

    private static Mode fromValue(final int value) {
      // Unknown values, such as the -1 default used when reading the attribute, give null.
      return modesByValue.get(value, null);
    }
  }

  public ScoreBar(final Context context) {
    super(context);
    init(null);
  }

  public ScoreBar(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public ScoreBar(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  private void init(final AttributeSet attrs) {
    if (initialized) {
      return;
    }

    initialized = true;
    inflate(getContext(), R.layout.view_scorebar, this);
    // Both public setters forward to this view, so they rely on the inflated layout containing a
    // ScoreBarLine with this id.
    bar = (ScoreBarLine) findViewById(R.id.score);


    if (attrs != null) {
      final TypedArray a = getContext().getResources().obtainAttributes(attrs, R.styleable.ScoreBar);
      for (int i = 0, n = a.getIndexCount(); i < n; i++) {
        switch (a.getIndex(i)) {
          case 0:
            mode = Mode.fromValue(a.getInt(0, -1));
        }
      }

      a.recycle();

      if (mode != null) {
        setMode(mode);
      }
    }
  }

  public void setMode(final Mode mode) {
    bar.setMode(mode);
  }

  public void setScorePercents(final int percents) {
    bar.setScorePercents(percents);
  }
}
