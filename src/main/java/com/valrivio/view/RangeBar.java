/*
 * Draws a track, a highlighted range and two thumb drawables, and lets the user pick a start and
 * end value between a minimum and a maximum. Values map linearly onto the width left after padding
 * and one thumb width; layoutRangeDrawable turns the selection into range bounds and then centers
 * the thumbs on its edges. Touches convert x to a value, pick the nearer thumb and move it through
 * updateRange, which normalizes the selection, lays it out again and notifies the listener. When a
 * dragged thumb passes the other one, the two thumb drawables swap, so the pressed one keeps
 * following the finger.
 */
package com.valrivio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.valvaren.examtestingengine.R;

/**
 * シークバーを２つ使って範囲選択のようにする
 *
 */
public class RangeBar extends View {

	/**
	 * Makes initAttributes run only once per instance.
	 */
	private boolean initialized;

	private Drawable trackDrawable;

	private int trackHeight;

	private Drawable rangeDrawable;

	private int rangeHeight;

	private Drawable leftThumb;

	private Drawable rightThumb;

	/**
	 * The thumb under the finger between down and up or cancel; it decides the draw order and
	 * receives the drawable state.
	 */
	private Drawable pressedThumb;

	private int thumbWidth;

	private int thumbHalfWidth;

	private int thumbHeight;

	private int rangeMin;

	private int rangeMax;

	/**
	 * rangeMax minus rangeMin, recomputed only in setRange and used to map between values and
	 * pixels.
	 */
	private int rangeSpan;

	private int rangeStart;

	private int rangeEnd;

	private OnRangeSelectedListener listener;

	/**
	 * True while the start thumb is the one being dragged.
	 */
	private boolean leftActive;

	private static final String STATE_SUPER = "super_instance_state";

	private static final String STATE_RANGE_MAX = "range_max";

	private static final String STATE_RANGE_MIN = "range_min";

	private static final String STATE_RANGE_END = "range_end";

	private static final String STATE_RANGE_START = "range_start";

	public RangeBar(Context context) {
		super(context);
		initAttributes(null);
	}

	/**
	 * Swaps a reversed selection, then raises start to rangeMin and lowers end to rangeMax;
	 * example with bounds 0 to 100: start 120 and end 80 become 80 and 120, then 80 and 100.
	 */
	private void normalizeRange() {
		if (this.rangeStart > this.rangeEnd) {
			int rangeStart = this.rangeStart, rangeEnd = this.rangeEnd;
			this.rangeStart = rangeEnd;
			this.rangeEnd = rangeStart;
		}
		if (this.rangeStart < this.rangeMin) {
			this.rangeStart = this.rangeMin;
		}
		if (this.rangeEnd > this.rangeMax) {
			this.rangeEnd = this.rangeMax;
		}
	}

	/**
	 * 左右のThumbを入れ替える
	 */
	private void swapThumbs() {
		// Only the drawables trade places; their bounds travel with them and are corrected by the
		// next layoutRangeDrawable.
		Drawable previousLeftThumb = this.leftThumb;
		this.leftThumb = this.rightThumb;
		this.rightThumb = previousLeftThumb;
	}

	private void moveThumb(int value) {
		// Example: start 20, end 50, start thumb dragged to 60: start becomes 50, the end thumb
		// turns active and the selection updates to 50 to 60.
		if (this.leftActive && value > this.rangeEnd) {
			this.leftActive = false;
			this.rangeStart = this.rangeEnd;
			swapThumbs();
		} else if (!this.leftActive && value < this.rangeStart) {
			this.leftActive = true;
			this.rangeEnd = this.rangeStart;
			swapThumbs();
		}
		if (this.leftActive) {
			updateRange(value, this.rangeEnd, true);
		} else {
			updateRange(this.rangeStart, value, true);
		}
	}

	private void syncThumbs() {
		// Thumbs exist only when a thumb drawable was configured, and the right thumb is created
		// together with the left, so one check covers both.
		if (this.leftThumb != null) {
			Rect rangeDrawableBounds = this.rangeDrawable.getBounds();
			positionLeftThumb(rangeDrawableBounds.left);
			positionRightThumb(rangeDrawableBounds.right);
		}
	}

	/**
	 * バーの最大、最小値を決める
	 * @param min 最小値
	 * @param max 最大値
	 */
	public void setRange(int min, int max) {
		// Unchanged bounds return early, so the selection is neither normalized nor laid out
		// again.
		if (this.rangeMin == min && this.rangeMax == max) {
			return;
		}
		this.rangeMin = min;
		this.rangeMax = max;
		// clampRange runs before the span is taken, so rangeSpan is never negative.
		clampRange();
		this.rangeSpan = this.rangeMax - this.rangeMin;
		layoutRangeDrawable();
	}

	public void setRangeSelection(int start, int end) {
		// Passes interacting as false, so the listener sees the change as not coming from the
		// user.
		updateRange(start, end, false);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (this.pressedThumb != null && this.pressedThumb.isStateful()) {
			this.pressedThumb.setState(getDrawableState());
			invalidate();
		}
	}

	public int getRangeEnd() {
		return this.rangeEnd;
	}

	public int getRangeMax() {
		return this.rangeMax;
	}

	public int getRangeMin() {
		return this.rangeMin;
	}

	public int getRangeStart() {
		return this.rangeStart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.trackDrawable != null) {
			this.trackDrawable.draw(canvas);
		}
		if (this.rangeDrawable != null) {
			this.rangeDrawable.draw(canvas);
		}
		if (this.leftThumb != null) {
			// The pressed thumb is drawn last to stay on top; with nothing pressed or the left
			// thumb pressed, the left thumb ends up on top.
			if (this.rightThumb.equals(this.pressedThumb)) {
				this.leftThumb.draw(canvas);
				this.rightThumb.draw(canvas);
			} else {
				this.rightThumb.draw(canvas);
				this.leftThumb.draw(canvas);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		// Height is the tallest of thumb, track and range plus vertical padding; width asks only
		// for the padding and is left to the parent's spec.
		int height = Math.max(this.thumbHeight, Math.max(this.trackHeight, this.rangeHeight));
		height += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// setRange runs before setRangeSelection, so the restored selection is normalized
			// against the restored bounds.
			super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
			setRange(bundle.getInt(STATE_RANGE_MIN), bundle.getInt(STATE_RANGE_MAX));
			setRangeSelection(bundle.getInt(STATE_RANGE_START), bundle.getInt(STATE_RANGE_END));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
		bundle.putInt(STATE_RANGE_MIN, this.rangeMin);
		bundle.putInt(STATE_RANGE_MAX, this.rangeMax);
		bundle.putInt(STATE_RANGE_START, this.rangeStart);
		bundle.putInt(STATE_RANGE_END, this.rangeEnd);
		return bundle;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// layoutTracks sets the vertical bounds first; layoutRangeDrawable keeps that top and
		// bottom and only recomputes left and right.
		layoutTracks(w, h);
		layoutRangeDrawable();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The value is computed for every action, though ACTION_CANCEL does not use it.
		int value = xToValue(event.getX());
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Keeps a scrolling parent from taking over the drag.
				disallowParentIntercept();
				this.leftActive = isCloserToStart(value);
				this.pressedThumb = this.leftActive ? this.leftThumb : this.rightThumb;
				setPressed(true);
				moveThumb(value);
				break;
			case MotionEvent.ACTION_MOVE:
				moveThumb(value);
				break;
			case MotionEvent.ACTION_UP:
				setPressed(false);
				this.pressedThumb = null;
				// The release position still applies, after the pressed state is cleared.
				moveThumb(value);
				break;
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				this.pressedThumb = null;
				invalidate();
				break;
		}
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}

	public void setOnRangeBarSelectedRangeChangedListener(OnRangeSelectedListener listener) {
		this.listener = listener;
	}

	public void setRangeEnd(int end) {
		setRangeSelection(this.rangeStart, end);
	}

	public void setRangeMax(int max) {
		setRange(this.rangeMin, max);
	}

	public void setRangeMin(int min) {
		setRange(min, this.rangeMax);
	}

	public void setRangeStart(int start) {
		setRangeSelection(start, this.rangeEnd);
	}

	/**
	 * Negative bounds become 0 and reversed bounds are swapped; example: min 50, max -10 gives max
	 * 0, then min 0 and max 50.
	 */
	private void clampRange() {
		if (this.rangeMin < 0) {
			this.rangeMin = 0;
		}
		if (this.rangeMax < 0) {
			this.rangeMax = 0;
		}
		if (this.rangeMin > this.rangeMax) {
			int min = this.rangeMin, max = this.rangeMax;
			this.rangeMin = max;
			this.rangeMax = min;
		}
	}

	public RangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	private void positionLeftThumb(int leftLeft) {
		Rect thumbBounds = this.leftThumb.getBounds();
		// Centers the thumb on x while keeping its top and bottom; example: x 50 with thumb width
		// 20 gives 40 to 60.
		int left = leftLeft - this.thumbHalfWidth;
		int right = left + this.thumbWidth;
		this.leftThumb.setBounds(left, thumbBounds.top, right, thumbBounds.bottom);
	}

	public RangeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void disallowParentIntercept() {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	private void layoutTracks(int w, int h) {
		layoutDrawable(w, h, this.trackDrawable, this.trackHeight);
		layoutDrawable(w, h, this.rangeDrawable, this.rangeHeight);
		layoutThumbs(h);
	}

	private void updateRange(int start, int end, boolean interacting) {
		// An unchanged selection returns here with no layout and no listener call.
		if (this.rangeStart == start && this.rangeEnd == end) {
			return;
		}
		this.rangeStart = start;
		this.rangeEnd = end;
		normalizeRange();
		layoutRangeDrawable();
		if (this.listener != null) {
			this.listener.onRangeChanged(this, this.rangeStart, this.rangeEnd, interacting);
		}
	}

	private void layoutThumbs(int h) {
		if (this.leftThumb != null) {
			// Centers the thumbs vertically inside the padding; example: h 60, no padding and
			// thumb height 20 give top 20. The left edge is only a starting value, since
			// syncThumbs sets the real x positions.
			int top = getPaddingTop() + (h - (getPaddingTop() + this.thumbHeight + getPaddingBottom())) / 2;
			int bottom = top + this.thumbHeight;
			int left = getPaddingLeft();
			int right = left + this.thumbWidth;
			this.leftThumb.setBounds(left, top, right, bottom);
			this.rightThumb.setBounds(left, top, right, bottom);
		}
	}

	private void layoutRangeDrawable() {
		if (this.rangeDrawable != null) {
			Rect rangeBounds = this.rangeDrawable.getBounds();
			int top = rangeBounds.top;
			int bottom = rangeBounds.bottom;
			// Usable width is the view width minus horizontal padding minus one thumb width, so a
			// thumb centered on either end stays inside the padding.
			int velvetWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (this.thumbHalfWidth * 2);
			int left = getPaddingLeft() + this.thumbHalfWidth;
			// Example: width 220, no padding, thumb width 20 leave 200 pixels for a span of 100,
			// or 2 pixels per unit; start 20 and end 60 give left 10 + 40 = 50 and right 80 + 50 =
			// 130, and the thumbs are then centered on those edges.
			float rangePerScreenPixel = velvetWidth / (float) this.rangeSpan;
			left += Math.round((this.rangeStart - this.rangeMin) * rangePerScreenPixel);
			int right = Math.round((this.rangeEnd - this.rangeStart) * rangePerScreenPixel);
			right += left;
			this.rangeDrawable.setBounds(left, top, right, bottom);
			syncThumbs();
			invalidate();
		}
	}

	private void positionRightThumb(int rightRight) {
		Rect thumbBounds = this.rightThumb.getBounds();
		// Centers the thumb on x the same way as positionLeftThumb, working from the right edge.
		int right = rightRight + this.thumbHalfWidth;
		int left = right - this.thumbWidth;
		this.rightThumb.setBounds(left, thumbBounds.top, right, thumbBounds.bottom);
	}

	private boolean isCloserToStart(int value) {
		int startDiff = Math.abs(this.rangeStart - value);
		int endDiff = Math.abs(this.rangeEnd - value);
		// When both thumbs are equally far, as when both sit at 30, a touch below 30 takes the
		// start thumb and any other takes the end thumb, so overlapping thumbs can be pulled apart
		// in either direction.
		if (startDiff == endDiff) {
			return value < this.rangeStart;
		} else {
			return startDiff <= endDiff;
		}
	}

	private int xToValue(float x) {
		int velvetWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (this.thumbHalfWidth * 2);
		int velvetLeft = getPaddingLeft() + this.thumbHalfWidth;
		float pixelPerValue;
		//コンテンツ外の場合は左側が0、右側が１
		if (x < velvetLeft) {
			pixelPerValue = 0;
		} else if (x > (velvetLeft + velvetWidth)) {
			pixelPerValue = 1.0F;
		} else {
			pixelPerValue = (x - velvetLeft) / velvetWidth;
		}
		// Example: width 220, no padding, thumb width 20, range 0 to 100: x 110 gives (110 - 10) /
		// 200 = 0.5, so value 50.
		return this.rangeMin + Math.round(this.rangeSpan * pixelPerValue);
	}

	private void layoutDrawable(int w, int h, Drawable d, int height) {
		if (d != null) {
			int offset = this.thumbHalfWidth;
			int left = getPaddingLeft();
			// Track and range run from the left padding plus half a thumb to the right padding
			// minus half a thumb, centered vertically like the thumbs.
			int right = w - (offset + getPaddingRight());
			int top = getPaddingTop() + (h - (getPaddingTop() + height + getPaddingBottom())) / 2;
			d.setBounds(left + offset, top, right, top + height);
		}
	}

	private void initAttributes(AttributeSet attrs) {
		if (this.initialized) {
			return;
		}
		this.initialized = true;
		if (attrs != null) {
			TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.RangeBar);
			this.trackDrawable = attributes.getDrawable(0);
			if (this.trackDrawable != null) {
				this.trackHeight = attributes.getDimensionPixelSize(1, 0);
				// A size of zero or less falls back to the drawable's intrinsic height; the thumb
				// sizes below work the same way.
				if (this.trackHeight <= 0) {
					this.trackHeight = this.trackDrawable.getIntrinsicHeight();
				}
			}
			this.rangeDrawable = attributes.getDrawable(2);
			if (this.rangeDrawable != null) {
				this.rangeHeight = attributes.getDimensionPixelSize(3, 0);
				if (this.rangeHeight <= 0) {
					this.rangeHeight = this.rangeDrawable.getIntrinsicHeight();
				}
			}
			this.leftThumb = attributes.getDrawable(8);
			if (this.leftThumb != null) {
				this.thumbWidth = attributes.getDimensionPixelSize(10, 0);
				if (this.thumbWidth <= 0) {
					this.thumbWidth = this.leftThumb.getIntrinsicWidth();
				}
				this.thumbHalfWidth = this.thumbWidth / 2;
				this.thumbHeight = attributes.getDimensionPixelSize(9, 0);
				if (this.thumbHeight <= 0) {
					this.thumbHeight = this.leftThumb.getIntrinsicHeight();
				}
				// A second drawable from the same constant state gives the right thumb its own
				// bounds and state.
				this.rightThumb = this.leftThumb.getConstantState().newDrawable();
			}
			// The minimum defaults to 0 and the maximum to 100, and the selection then defaults to
			// the whole resulting range.
			setRange(attributes.getInteger(6, 0), attributes.getInteger(5, 100));
			setRangeSelection(attributes.getInteger(7, this.rangeMin), attributes.getInteger(4, this.rangeMax));
			attributes.recycle();
		}
	}

	/**
	 * RangeBarのイベントリスナ
	 */
	public interface OnRangeSelectedListener {

		/**
		 * 範囲指定が変わった際に呼ばれる
		 * @param rangeBar 呼び出し元RangeBar
		 * @param rangeStart 範囲開始地点
		 * @param rangeEnd 範囲終了地点
		 * @param fromUser ユーザーからの操作か
		 */
		void onRangeChanged(RangeBar rangeBar, int rangeStart, int rangeEnd, boolean fromUser);

	}

}
