/*
 * A horizontal two-thumb slider that selects an integer sub-range, rangeStart to rangeEnd, inside
 * the limits rangeMin to rangeMax. Styled attributes are read once at construction and give the
 * bar drawables, sizes, limits and initial selection; the thumb drawables come from fixed
 * resources. Touches are turned from x into a value and move the nearer thumb. Every selection
 * change goes through applySelectedRange, which clamps the values, moves the active bar and both
 * thumbs, and notifies the listener. Pixel geometry is set in onSizeChanged, so bar positions only
 * mean something after layout. State is saved in a Bundle and restored with the limits first, then
 * the selection.
 */
package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.valvaren.examtestingengine.R;


	public class RangeBar extends View {
		private Drawable barDrawable;
		private int barHeight;
		private Drawable activeBarDrawable;
		private int activeBarHeight;
		private Drawable startIndicator;
		private Drawable endIndicator;
		private Drawable pressedIndicator;
		private int indicatorWidth;
        private int indicatorPadding;
		private int indicatorHeight;
		private OnRangeBarSelectedRangeChangedListener listener;
		private int rangeMin;
		private int rangeMax;
		/**
		 * Cached rangeMax minus rangeMin; it converts between values and pixels in both
		 * directions.
		 */
		private int rangeSpan;
		private int rangeStart;
		private int rangeEnd;
		private boolean initialized;
		/**
		 * Tells which thumb the current drag moves: true for the start thumb, false for the end
		 * thumb.
		 */
		private boolean startPressed;
		
		public RangeBar(Context context) {
			super(context);
			initFromAttributes(null);
		}

		public RangeBar(Context context, AttributeSet attrs) {
			super(context, attrs);
			initFromAttributes(attrs);
		}

		public RangeBar(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initFromAttributes(attrs);
		}

		private void applySelectedRange(int start, int end, boolean fromUser) {
			// The check runs on the raw arguments before clamping, so a call that clamps to the
			// current values still notifies the listener.
			if (rangeStart == start && rangeEnd == end)
			{
				return;
			}
			
			rangeStart = start;
			rangeEnd = end;
			// The listener always receives the clamped values, not the arguments.
			clampSelection();
		
			updateBarBounds();
			
			if (listener != null)
				listener.onSelectedRangeChanged(this, rangeStart, rangeEnd, fromUser);
		}

		private void ensureRangeOrder() {
			// Negative limits become 0 and reversed limits are swapped; e.g. min 10, max -5
			// becomes max 0, then after the swap min 0, max 10.
			if (rangeMin < 0)
				rangeMin = 0;
			if (rangeMax < 0)
				rangeMax = 0;
			if (rangeMin > rangeMax)
			{
				int temp = rangeMin;
				rangeMin = rangeMax;
				rangeMax = temp;
			}
		}

		private void clampSelection() {
			// The ends are ordered first and then pinned into the limits; e.g. limits 1..100 with
			// start 150, end 20 swap to 20, 150 and end clamps to 100.
			if (rangeStart > rangeEnd)
			{
				int temp = rangeStart;
				rangeStart = rangeEnd;
				rangeEnd = temp;
			}
			if (rangeStart < rangeMin)
				rangeStart = rangeMin;
			if (rangeEnd > rangeMax)
				rangeEnd = rangeMax;
			if (rangeStart > rangeMax)
				rangeStart = rangeMax;
			if (rangeEnd < rangeMin)
				rangeEnd = rangeMin;
		}

		/**
		 * Moves the thumb being dragged to value. If it crosses the other thumb, the drag passes
		 * to that thumb, which stays where it was, so start never ends up above end.
		 */
		private void updateThumbAt(int value) {
			// Trace: start thumb at 30, end at 50, dragged to 60; the end thumb takes the drag,
			// start jumps to 50 and the selection becomes 50..60.
			if (startPressed && value > rangeEnd)
			{
				// start has been dragged past end - switch thumbs
				startPressed = false;
				rangeStart = rangeEnd;
	
				onThumbChanged();
			}
			else if (!startPressed && value < rangeStart)
			{
				// end has been dragged past start - switch thumbs
				startPressed = true;
				rangeEnd = rangeStart;
	
				onThumbChanged();
			}
		
			if (startPressed)
				applySelectedRange(value, rangeEnd, true);
			else
				applySelectedRange(rangeStart, value, true);
		}

		private void updateBarBounds() 
		{
			// updateBarBounds reads the bounds set by layoutBarDrawable, so it has no vertical
			// position to keep before the first onSizeChanged.
			if (activeBarDrawable == null)
				return;
			
			Rect bounds = activeBarDrawable.getBounds();
			int top = bounds.top;
			int bottom = bounds.bottom;
			
			// The track is the content width less half a thumb at each end, so a thumb centred on
			// either end stays inside the padding.
			int availableSpace = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * indicatorPadding;
			int left = getPaddingLeft() + indicatorPadding;
			// Example: width 320, no padding, indicatorPadding 20 gives a track 280 px from x 20;
			// limits 0..100 give scale 2.8, so selection 25..75 spans 90 to 230.
			float scale = availableSpace / (float)rangeSpan;
			
			left = left + Math.round(scale * (rangeStart - rangeMin));
			int width = Math.round(scale * (rangeEnd - rangeStart));
			int right = left + width;
			
			activeBarDrawable.setBounds(left, top, right, bottom);

		
			// The thumbs follow the active bar, so they move whenever the selection or the size
			// changes.
			syncIndicatorBounds();
			invalidate();
		}

		private void syncIndicatorBounds() 
		{
			if (startIndicator == null)
				return;
			
			Rect bounds = activeBarDrawable.getBounds();
			// The start thumb is placed by the bar's left edge and the end thumb by its right
			// edge; the helpers shift each by half a thumb so the thumb is centred on that edge.
			setStartIndicatorLeft(bounds.left);
			setEndIndicatorRight(bounds.right);
		}

		public void setRangeLimits(int min, int max) 
		{
			// Only the limits and the span change here; the selection is clamped to the new limits
			// on the next applySelectedRange.
			if (rangeMin == min && rangeMax == max)
				return;
			
			rangeMin = min;
			rangeMax = max;
			ensureRangeOrder();
		
			rangeSpan = rangeMax - rangeMin;
		
			updateBarBounds();
		}

		public void setSelectedRange(int start, int end) 
		{
			// Programmatic changes report fromUser as false to the listener; drags report true.
			applySelectedRange(start, end, false);
		}

		public void selectFullRange() 
		{
			setSelectedRange(rangeMin, rangeMax);
		}

		@Override
		protected void drawableStateChanged() 
		{
			super.drawableStateChanged();
			
			// The pressed thumb takes the view's drawable state, so a stateful thumb can show
			// pressed after setPressed(true) on touch down.
			if (pressedIndicator != null && pressedIndicator.isStateful())
			{
				pressedIndicator.setState(getDrawableState());
				invalidate();
			}
		}

		public int getRangeEnd() 
		{
			return rangeEnd;
		}

		public int getRangeMax() 
		{
			return rangeMax;
		}

		public int getRangeMin() 
		{
			return rangeMin;
		}

		public int getRangeStart() 
		{
			return rangeStart;
		}
		
        @Override
		protected void onDraw(Canvas canvas) 
		{
			super.onDraw(canvas);
			
			if (barDrawable != null)
				barDrawable.draw(canvas);
			
			if (activeBarDrawable != null)
				activeBarDrawable.draw(canvas);
			
			// The text paint is rebuilt on every draw with an 8 sp size, scaled by the display's
			// scaledDensity.
			Paint paintText = new Paint();
			paintText.setColor(getResources().getColor(R.color.svg_icon_white));
			float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
			paintText.setTextSize(8 * scaledDensity);
			
			if (startIndicator != null)
			{
				// Whichever thumb is not pressed is drawn first, so the pressed one is painted on
				// top when the two overlap.
				if (endIndicator.equals(pressedIndicator))
				{
					// draw non-pressed thumb first
					startIndicator.draw(canvas);
					drawEndLabel(canvas, paintText);
					endIndicator.draw(canvas);
					drawStartLabel(canvas, paintText);
				}
				else
				{
					// draw non-pressed thumb first
					endIndicator.draw(canvas);
					drawStartLabel(canvas, paintText);
					startIndicator.draw(canvas);
					drawEndLabel(canvas, paintText);
				}
			}
		}

        private void drawStartLabel(Canvas canvas, Paint paint)
        {
        }

        private void drawEndLabel(Canvas canvas, Paint paint)
        {
        }

        @Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
		{
			// The wanted width is only the padding, so the width mostly comes from the layout's
			// spec; the height is the tallest of thumb, bar and active bar plus padding, e.g.
			// thumb 48, bar 8, padding 4 and 4 gives 56.
			int width = getPaddingLeft() + getPaddingRight();
			int height = Math.max(indicatorHeight, Math.max(barHeight, activeBarHeight)) + getPaddingTop() + getPaddingBottom();

			width = resolveSize(width, widthMeasureSpec);
			height = resolveSize(height, heightMeasureSpec);
			setMeasuredDimension(width, height);
		}
		
        @Override
		protected void onRestoreInstanceState(Parcelable state) 
		{
			if (state instanceof Bundle)
			{
				Bundle bundle = (Bundle)state;
				super.onRestoreInstanceState(bundle.getParcelable("super_instance_state"));
				// Limits are restored before the selection so that clamping uses the restored
				// limits rather than the old ones.
				setRangeLimits(bundle.getInt("range_min"), bundle.getInt("range_max"));
				setSelectedRange(bundle.getInt("range_start"), bundle.getInt("range_end"));
			}
			else
			{
				super.onRestoreInstanceState(state);
			}
		}

        @Override
		protected Parcelable onSaveInstanceState() 
		{
			// The super state is nested under its own key in the same Bundle;
			// onRestoreInstanceState unwraps it with that key.
			Bundle bundle = new Bundle();
			bundle.putParcelable("super_instance_state", super.onSaveInstanceState());
			bundle.putInt("range_min", rangeMin);
			bundle.putInt("range_max", rangeMax);
			bundle.putInt("range_start", rangeStart);
			bundle.putInt("range_end", rangeEnd);
			return bundle;
		}

        @Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) 
		{
			super.onSizeChanged(w, h, oldw, oldh);
			// layoutBars must run first: updateBarBounds keeps the active bar's top and bottom
			// from the bounds it sets and only recomputes left and right.
			layoutBars(w, h);
			updateBarBounds();
		}

        @Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			int pointerValue = xToValue(event.getX());
			
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				// Once the parent may not intercept, a scrolling container cannot take over a
				// horizontal drag.
				disallowParentIntercept();
				// The thumb is chosen once per gesture on touch down; later moves keep it unless
				// the drag crosses the other thumb.
				startPressed = isThumbNearerStart(pointerValue);
				pressedIndicator = startPressed ? startIndicator : endIndicator;
				setPressed(true);
				updateThumbAt(pointerValue);
				break;
			case MotionEvent.ACTION_MOVE:
				updateThumbAt(pointerValue);
				break;
			case MotionEvent.ACTION_UP:
				setPressed(false);
				pressedIndicator = null;
				// Touch up moves the thumb to the release point as a final step; cancel only
				// clears the pressed state and leaves the selection as it is.
				updateThumbAt(pointerValue);
				break;
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				pressedIndicator = null;
				invalidate();
				break;
			default:
				break;
			}
			
			// The view always consumes the event so it gets the rest of the gesture.
			return true;
		}

		public void setOnRangeBarSelectedRangeChangedListener(OnRangeBarSelectedRangeChangedListener listener) 
		{
			this.listener = listener;
		}


        public void setRangeEnd(int value) 
		{
			setSelectedRange(rangeStart, value);
		}
		
        public void setRangeMax(int value) 
		{
			setRangeLimits(rangeMin, value);
		}
		
        public void setRangeMin(int value) 
		{
			setRangeLimits(value, rangeMax);
		}
		
        public void setRangeStart(int value) 
		{
			setSelectedRange(value, rangeEnd);
		}

		private void onThumbChanged() 
		{
		}
		
		private void disallowParentIntercept() 
		{
			ViewParent parent = getParent();
			if (parent != null)
				parent.requestDisallowInterceptTouchEvent(true);
		}

		private void layoutIndicators(int h) {
			if (startIndicator != null) {
				// center vertically
				int top = (h - indicatorHeight - getPaddingTop() - getPaddingBottom()) / 2;
				top = top + getPaddingTop();
				int bottom = top + indicatorHeight;
                int left = getPaddingLeft();
				int right = left + indicatorWidth;
				
				startIndicator.setBounds(left, top, right, bottom);
				// Both thumbs get the same size and vertical position, taken from indicatorWidth
				// and indicatorHeight.
				endIndicator.setBounds(left, top, right, bottom);

			}
		}

		private void layoutBars(int w, int h) 
		{
			layoutBarDrawable(w, h, barDrawable, barHeight);
			// The background bar and the active bar are laid out the same way; the active bar's
			// horizontal span is then replaced by updateBarBounds.
			layoutBarDrawable(w, h, activeBarDrawable, activeBarHeight);
			layoutIndicators(h);
		}

		private void setStartIndicatorLeft(int left) 
		{
			Rect bounds = startIndicator.getBounds();
			// Shifting by indicatorPadding, half the thumb width, centres the thumb on the given
			// x; e.g. width 40 and bar left 90 give a thumb from 70 to 110.
			left = left - indicatorPadding;

			int right = left + indicatorWidth;
			int top = bounds.top;
			int bottom = bounds.bottom;
			
			startIndicator.setBounds(left, top, right, bottom);
		}

		private void setEndIndicatorRight(int right) 
		{
			Rect bounds = endIndicator.getBounds();
			right = right + indicatorPadding;

			int left = right - indicatorWidth;
			int top = bounds.top;
			int bottom = bounds.bottom;
			
			endIndicator.setBounds(left, top, right, bottom);
		}

		private boolean isThumbNearerStart(int value)
		{
			int start = Math.abs(rangeStart - value);
			int end = Math.abs(rangeEnd - value);
			
			// Trace: start 20, end 40, value 30 is equally far from both, 30 is not below 20, so
			// the end thumb moves; when both thumbs share one value, touches below it take start
			// and the rest take end.
			if (start == end)
			{
				// equidistant: choose start only when the value lies before it
				return value < rangeStart;
			}
			else
			{
				return start <= end;
			}
		}

		/**
		 * x is turned into a fraction 0..1 of the track and mapped onto rangeMin..rangeMax. Example:
		 * track left 10, width 280, limits 0..100, so x 150 gives 50.
		 */
		private int xToValue(float x) 
		{
			float scale;
			
			int availableSpace = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * indicatorPadding;
			int left = getPaddingLeft() + indicatorPadding;

			
			// Touches left or right of the track are pinned to the ends, so dragging past the view
			// still reaches rangeMin or rangeMax.
			if (x < left)
				scale = 0f;
			else if (x > left + availableSpace)
				scale = 1f;
			else
				scale = (x - left) / (float)availableSpace;
			
			return rangeMin + Math.round(rangeSpan * scale);
		}

        private void layoutBarDrawable(int w, int h, Drawable drawable, int height) 
		{
			if (drawable != null)
			{
				int left = getPaddingLeft() + indicatorPadding;
				// Bars run across the same track that updateBarBounds and xToValue use, inset by
				// half a thumb at each side.
				int right = w - indicatorPadding - getPaddingRight();
				
				// Vertical centring in the padded height; e.g. h 56, bar 8, padding 4 top and
				// bottom gives top (56 - 8 - 8) / 2 + 4 = 24 and bottom 32.
				int top = h - height - getPaddingTop() - getPaddingBottom();
				top = top / 2;
				top = top + getPaddingTop();
				int bottom = top + height;
				drawable.setBounds(left, top, right, bottom);
			}
		}

        private void initFromAttributes(AttributeSet attrs) 
		{
			// The guard makes a repeated call a no-op; with null attributes nothing else is set,
			// so the limits stay 0 and no drawables exist.
			if (initialized)
				return;

			initialized = true;
			
			if (attrs == null)
				return;
		
			TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RangeBar);
			
			// The numeric indexes are positions in the R.styleable.RangeBar array, so they must
			// follow the order of the attributes declared there.
			barDrawable = array.getDrawable(0);
			if (barDrawable != null)
			{
				barHeight = array.getDimensionPixelSize(1, 0);
				if (barHeight <= 0)
					barHeight = barDrawable.getIntrinsicHeight();
			}
		
			activeBarDrawable = array.getDrawable(2);
			if (activeBarDrawable != null)
			{
				activeBarHeight = array.getDimensionPixelSize(3, 0);
				if (activeBarHeight <= 0)
					activeBarHeight = activeBarDrawable.getIntrinsicHeight();
			}
			
			startIndicator = getContext().getResources().getDrawable(R.drawable.bar_indicator_start);
			if (startIndicator != null)
			{
				indicatorWidth = array.getDimensionPixelSize(10, 0);
				if (indicatorWidth <= 0)
					indicatorWidth = startIndicator.getIntrinsicWidth();
                // Half the thumb width is the inset that keeps a thumb centred on either end of
                // the track inside the view.
                indicatorPadding = (int) (indicatorWidth / 2);

				indicatorHeight = array.getDimensionPixelSize(9, 0);
				if (indicatorHeight <= 0)
					indicatorHeight = startIndicator.getIntrinsicHeight();
				
				endIndicator = getContext().getResources().getDrawable(R.drawable.bar_indicator_end);
			}
			
			
			// Limits default to 1..100; setRangeLimits runs first, so the default selection in the
			// next call reads the new rangeMin and rangeMax and covers the full range.
			setRangeLimits(array.getInteger(6, 1), array.getInteger(5, 100));
			setSelectedRange(array.getInteger(7, rangeMin), array.getInteger(4, rangeMax));
			array.recycle();
		}
				
		public interface OnRangeBarSelectedRangeChangedListener
		{ 
			/**
			 * fromUser is true for changes made by touch and false for calls such as
			 * setSelectedRange.
			 */
			void onSelectedRangeChanged(RangeBar rangeBar, int start, int end, boolean fromUser);
		}
	}
