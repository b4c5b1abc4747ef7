/*
 * Zoomable image base for drag-and-drop answers. It keeps the bound question, lets subclasses
 * paint an overlay over the drawn image, and converts between screen points and drawable
 * coordinates using the current scale and screen offset. Touch handling classifies each gesture as
 * a click or a drag and lets subclasses accept clicks through isTouchAccepted, redrawing when they
 * do. Every event is still passed on to ZoomImageView's own handling.
 */
package com.valvaren.examtestingengine.view.question.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valvaren.examtestingengine.view.ZoomImageView;

import unnamed.DragAndDropQuestion;
import unnamed.QuestionView2;

public abstract class DragAndDropQuestionAnswerView extends ZoomImageView {

    private DragAndDropQuestion question;

    private double totalMovement;
    private final PointF lastTouch2 = new PointF();
    private boolean hasMoved;

    protected QuestionView2 getQuestion() {
        return question;
    }

    public void setQuestion(DragAndDropQuestion question) {
        this.question = question;
    }

    protected DragAndDropQuestionAnswerView(Context context) {
        super(context);
    }

    protected DragAndDropQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected DragAndDropQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract void drawOverlay(Canvas canvas);

    public abstract void initializeFit();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is drawn after the image so it appears on top.
        drawOverlay(canvas);
    }

    public abstract void clampTranslation();

    private double distanceFromLastTouch(final float x, final float y) {
        return Math.sqrt(StrictMath.pow(x - lastTouch2.x, 2) + StrictMath.pow(y - lastTouch2.y, 2));
    }

    protected boolean isInsideDrawable(float x, float y) {
        // The bounds are the drawable's scaled rectangle placed at the current origin, so this
        // test follows zoom and pan.
        return getScaledDrawableBounds().contains(x, y);
    }

    protected boolean isTouchAccepted(float x, float y) {
        // Returns false here, so no click triggers a redraw unless a subclass overrides this
        // method.
        return false;
    }

    protected PointF toScreenPoint(PointF source) {
        return translateBy(source.x, source.y);
    }

    protected PointF toDrawableCoords(float xTarget, float yTarget) {
        final PointF drawableOrigin = getDrawableOrigin();
        // Inverse of translateBy: with origin x 100 and scale 2, screen x 300 maps to drawable x
        // 100.
        return new PointF((xTarget - drawableOrigin.x) / getScale(), (yTarget - drawableOrigin.y) / getScale());
    }

    private float getDrawableOriginY() {
        return (getHeight() - getDrawable().getBounds().height() * getScale()) / 2 + getScreenDY();
    }

    private float getDrawableOriginX() {
        // Centres the scaled drawable and adds the pan offset: a width of 1000, a drawable width
        // of 400 and a scale of 2 give (1000 − 800) / 2 = 100, plus getScreenDX().
        return (getWidth() - getDrawable().getBounds().width() * getScale()) / 2 + getScreenDX();
    }

    private PointF getDrawableOrigin() {
        return new PointF(getDrawableOriginX(), getDrawableOriginY());
    }

    protected PointF translateBy(float xTarget, float yTarget) {
        final PointF drawableOrigin = getDrawableOrigin();
        return new PointF(drawableOrigin.x + xTarget * getScale(), drawableOrigin.y + yTarget * getScale());
    }

    public abstract void notifyScaleChanged();

    private RectF getScaledDrawableBounds() {
        final PointF drawableOrigin = getDrawableOrigin();
        final Rect bounds = getDrawable().getBounds();
        return new RectF(drawableOrigin.x, drawableOrigin.y, drawableOrigin.x + bounds.width() * getScale(), drawableOrigin.y + bounds.height() * getScale());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view skips click tracking but keeps the base touch behaviour.
            return super.onTouchEvent(event);
        }
        final float xTouch = event.getX();
        final float yTouch = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with a fresh path length and no movement.
                totalMovement = 0D;
                lastTouch2.set(xTouch, yTouch);
                hasMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The path length is summed segment by segment, so a drag that returns to its
                // start still counts as movement.
                totalMovement += distanceFromLastTouch(xTouch, yTouch);
                lastTouch2.set(xTouch, yTouch);
                hasMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                totalMovement += distanceFromLastTouch(xTouch, yTouch);
                // a touch that moved at most 10 pixels in total still counts as a click
                final boolean clickDetected = !hasMoved || totalMovement <= 10.0;
                if (clickDetected && isTouchAccepted(xTouch, yTouch)) {
                    invalidate();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
