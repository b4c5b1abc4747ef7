/*
 * An ImageView that shows its drawable through an image matrix it computes itself, with one-finger
 * panning and two-finger pinch zoom. On the first draw after a new image, initializeFit fits the
 * image inside the view and sets the scale limits. Touch events then change the scale and
 * translation, and each event ends in applyMatrix, which clamps the translation and rebuilds the
 * matrix. Translation is the offset of the image centre from the view centre. The listener gets
 * the scale after a fit, after each pinch step and when it is registered.
 */
package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valvaren.examtestingengine.R;

/**
 * Provides image viewing functionality including pan and zoom.
 *
 */
public class ZoomImageView extends ImageView 
{
	/**
	 * Read from an integer resource; it is both the maximum zoom relative to the fit scale and the
	 * smallest finger distance, in pixels, that starts or continues a pinch.
	 */
	private final int maxScalingMultiplier;

	private final PointF lastTouch = new PointF();
	private float gestureStartX;
	private float gestureStartY;
	
	/**
	 * 0 means idle, 1 one-finger panning, 2 two-finger pinching.
	 */
	private int touchMode;
	
	private OnScaleFactorChangedListener listener;
	private final PointF gestureMidpoint = new PointF();
	private float pinchStartDistance;
	
	private boolean layoutDone;
	private int viewCenterX;
	private int viewCenterY;
	private int imageWidth;
	private int imageHeight;
	private float gestureStartScale;
	private float scale;
	private float minScale;
	private float maxScale;
	/**
	 * Offset of the image centre from the view centre in view pixels, kept within the min and max
	 * translate bounds.
	 */
	private float translateX;
	private float translateY;
	private float minTranslateX;
	private float maxTranslateX;
	private float minTranslateY;
	private float maxTranslateY;
	private final Matrix imageMatrix = new Matrix();
	/**
	 * Scratch matrix used only to scale the gesture-start translation about the pinch midpoint.
	 */
	private final Matrix scaleMatrix = new Matrix();

	public ZoomImageView(Context context) 
	{
		super(context);
		
		maxScalingMultiplier = getContext().getResources().getInteger(R.integer.zoomImageView_maxScalingMultiplier);
		
		// The MATRIX scale type is needed for ImageView to draw with the matrix passed to
		// setImageMatrix.
		setScaleType(ScaleType.MATRIX);
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) 
	{
		// A new image has been set. It may be different from the prior image.
		layoutDone = false;
		super.setImageBitmap(bitmap);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) 
	{
		// A new image has been set. It may be different from the prior image.
		layoutDone = false;
		super.setImageDrawable(drawable);
	}
	
	/**
	 * Sets a delegate to be called when the scaling factor changes.
	 * @param listener the delegate to call with the current scaling factor, when it changes.
	 */
	public void setOnScaleFactorChangedListener(OnScaleFactorChangedListener listener)
	{
		this.listener = listener;
		// The new listener is told the current scale at once.
		notifyScaleChanged();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) 
		{
			case MotionEvent.ACTION_DOWN:
				// Translation and scale at the start of the gesture are saved; later moves are
				// applied relative to them, and -1 marks that no pinch has started.
				saveGestureStart(-1);
				float currentX = event.getX();
				float currentY = event.getY();
				// lastTouch is set only on touch down, so each move gives the total offset since
				// then; e.g. start translation 10 and a finger moved 30 gives 40.
				lastTouch.set(currentX, currentY);
				touchMode = 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				float newDistance = pointerDistance(event);
				// A pinch starts only when the fingers are farther apart than the threshold, so
				// pinchStartDistance, later a divisor, is never below it.
				if (newDistance > maxScalingMultiplier) 
				{
					saveGestureStart(newDistance);
					touchMode = 2;
					// The midpoint is captured once per pinch and stays the zoom pivot while the
					// fingers move.
					midpoint(gestureMidpoint, event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1) // translate
				{
					currentX = event.getX();
					currentY = event.getY();
					float dx = currentX - lastTouch.x;
					float dy = currentY - lastTouch.y;
					translateBy(dx, dy);
				} 
				else if (touchMode == 2) // pinch zoom
				{
					float newDistance2 = pointerDistance(event);
					if (newDistance2 > maxScalingMultiplier) 
					{
						// The ratio of current to starting finger distance is the zoom factor;
						// e.g. 100 px growing to 150 px gives 1.5.
						float scale2 = newDistance2 / pinchStartDistance;
						setScaleFactor(scale2);
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting either finger ends the gesture; the remaining finger does not pan until
				// a new touch down.
				touchMode = 0;
				break;
			case MotionEvent.ACTION_UP:
				touchMode = 0;
				break;
		}
		// The matrix is rebuilt after every event, which also clamps the translation to the
		// current bounds.
		applyMatrix();
		return true;
	}
	
	private void setScaleFactor(float scale) 
	{
		// Example: start scale 0.5 and factor 3 give 1.5, clamped to a max of 1.0; the factor is
		// then recomputed as 2 so the translation matches the clamped scale.
		this.scale = gestureStartScale * scale;
		if (this.scale > maxScale) 
			this.scale = maxScale;
		else if (this.scale < minScale)
			this.scale = minScale;
		
		scale = this.scale / gestureStartScale;
		
		// The pivot is the midpoint relative to the view centre, matching how the translation is
		// measured.
		float dx = gestureMidpoint.x - viewCenterX;
		float dy = gestureMidpoint.y - viewCenterY;
		
		// The gesture start translation is scaled as a single point around the pinch midpoint.
		float[] points = new float[] {gestureStartX, gestureStartY};
		
		// Matrix manipulations are in terms of the current translation.
		scaleMatrix.set(null);
		scaleMatrix.postScale(scale, scale, dx, dy);
		
		// Map the polygon being translated into its final position, we apply it relative to the image center below.
		scaleMatrix.mapPoints(points);
		
		// The desired translation is correct, but not relative to any value, just absolute.
		translateX = points[0];
		translateY = points[1];
		
		// The bounds depend on the scale, so they are recomputed before applyMatrix clamps against
		// them.
		computeTranslateBounds();
		notifyScaleChanged();
	}
	
	private void notifyScaleChanged()
	{
		if (listener != null)
			listener.onScaleFactorChanged(this.scale);
	}
	
	private void translateBy(float dx, float dy) 
	{
		// dx and dy are totals since touch down, added to the translation at gesture start;
		// clamping happens later in applyMatrix.
		translateX = gestureStartX + dx;
		translateY = gestureStartY + dy;
	}
	
	private void saveGestureStart(float distance) 
	{
		gestureStartX = translateX;
		gestureStartY = translateY;
		gestureStartScale = scale;
		pinchStartDistance = distance;
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		// Fitting runs at draw time because the view's width and height are known by then, and it
		// comes before super.onDraw so the first frame already uses the fitted matrix.
		initializeFit();
		super.onDraw(canvas);
	}
	
	protected float getScale() 
	{
		return scale;
	}

	protected float getScreenDX() 
	{
		return translateX;
	}
	
	protected float getScreenDY() 
	{
		return translateY;
	}

	private void initializeFit() 
	{
		if (layoutDone) 
			return;
		
		Drawable drawable = getDrawable();
		if (drawable == null) 
			return; 
		
		// The flag is set only once a drawable exists, so a view without an image tries again on
		// every draw.
		layoutDone = true;
		imageWidth = imageHeight = 1;
		scale = 1f;
		maxTranslateX = maxTranslateY = 0;
		
		Rect bounds = drawable.getBounds();
		imageWidth = bounds.width();
		imageHeight = bounds.height();
		
	    int vWidth = getWidth();
	    int vHeight = getHeight();
	    
	    viewCenterX = (int) (vWidth / 2);
	    viewCenterY = (int) (vHeight / 2);
	    
	    if (imageWidth > vWidth || imageHeight > vHeight) 
	    {
		    minScale = Math.min(vWidth / (float) imageWidth, vHeight / (float) imageHeight);
	    }
	    else
	    {
		    minScale = 1f;
	    }
	    
	    // The fit scale shows the whole image; e.g. a 2000x1000 image in a 1000x800 view gives
	    // min(0.5, 0.8) = 0.5, and smaller images are scaled up to fit the same way.
	    minScale = Math.min(vWidth / (float) imageWidth, vHeight / (float) imageHeight);
	    // Example: a multiplier of 4 and a fit scale of 0.5 allow zooming up to 2.0.
	    maxScale = (float) maxScalingMultiplier * minScale;
	    scale = minScale;

	    computeTranslateBounds();
	    applyMatrix();
	    notifyScaleChanged();
	}
	
	private void applyMatrix() 
	{
		clampTranslation();
		
		// order of operations:
		imageMatrix.set(null);
		// Post-concatenation applies the steps in call order: the image centre moves to the
		// origin, is scaled, shifted by the translation, then moved to the view centre.
		imageMatrix.postTranslate(-imageWidth / 2, -imageHeight / 2);
		imageMatrix.postScale(scale, scale);
		imageMatrix.postTranslate(translateX, translateY);
		imageMatrix.postTranslate(viewCenterX, viewCenterY);
		
		setImageMatrix(imageMatrix);
	}
	
	private void clampTranslation() 
	{
		if (translateX > maxTranslateX) 
			translateX = maxTranslateX;
		else if (translateX < minTranslateX) 
			translateX = minTranslateX;
		if (translateY > maxTranslateY) 
			translateY = maxTranslateY;
		else if (translateY < minTranslateY) 
			translateY = minTranslateY;
	}
	
	private void computeTranslateBounds() 
	{
		// Example: view centre 500 and an image 2000 px wide at scale 1 give a half-width of 1000,
		// so the translation range is -500 to 500 and the edges never come inside the view; an
		// image narrower than the view gets 0 and stays centred.
		minTranslateX = Math.min(0, viewCenterX - (imageWidth * .5f) * scale);
		minTranslateY = Math.min(0, viewCenterY - (imageHeight * .5f) * scale);
		maxTranslateX = -minTranslateX;
		maxTranslateY = -minTranslateY;
	}
	
	private static float pointerDistance(MotionEvent event) 
	{
		// Only the first two pointers are used, so the event must hold at least two; it is called
		// only on a second pointer down or while pinching.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
	
	private static void midpoint(PointF midpoint, MotionEvent event) 
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		midpoint.set(x / 2, y / 2);
	}

    public interface OnScaleFactorChangedListener
    {
		/**
		 * Called with the absolute scale, not the change since the last call.
		 */
		void onScaleFactorChanged(float newScaleFactor);
	}

    public ZoomImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        maxScalingMultiplier = getContext().getResources().getInteger(R.integer.zoomImageView_maxScalingMultiplier);

        // Each constructor reads the same multiplier and sets the MATRIX scale type, so every way
        // of building the view behaves alike.
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        maxScalingMultiplier = getContext().getResources().getInteger(R.integer.zoomImageView_maxScalingMultiplier);

        setScaleType(ScaleType.MATRIX);
    }

}
