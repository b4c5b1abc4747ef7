/*
 * Shows the question image with an aim icon over it; a tap inside the image moves the aim point
 * there. The point is kept in image coordinates and converted back to screen coordinates for each
 * draw. setQuestion loads the bitmap and seeds the point from the question state. The point is
 * written back to the state only when clampTranslation is called, and initializeFit moves it back
 * to the origin.
 */
package com.valvaren.examtestingengine.view.question.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.valvaren.examtestingengine.R;

import unnamed.DragAndDropQuestion;
import unnamed.PointAndShootQuestion;

public class PointAndShootQuestionAnswerView extends DragAndDropQuestionAnswerView {

    public PointAndShootQuestionAnswerView(Context context) {
        super(context);
    }

    public static PointAndShootQuestionAnswerView build(Context context) {
        return new PointAndShootQuestionAnswerView(context);
    }

    public PointAndShootQuestionAnswerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PointAndShootQuestionAnswerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Field initializers run after the superclass constructor returns, so this icon is not yet
     * loaded while the base constructor runs.
     */
    private final Bitmap aimBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_aim);
    private Bitmap bitmap;

    private final Paint paint = new Paint(Paint.DITHER_FLAG);
    /**
     * Held in image coordinates, so the aim stays on the same image spot when scale or translation
     * change.
     */
    private final PointF aimPoint = new PointF(0, 0);

    @Override
    protected PointAndShootQuestion getQuestion() {
        return (PointAndShootQuestion)super.getQuestion();
    }

    @Override
    public void setQuestion(DragAndDropQuestion question) {
        super.setQuestion(question);

        bitmap = getQuestion().getImage().createBitmap();
        setImageBitmap(bitmap);

        // PointF.set copies the x and y values, so aimPoint stays a separate object from the point
        // held in the state.
        aimPoint.set(getQuestion().getState().getPoint());
        setImageBitmap(bitmap);
    }

    @Override
    public void notifyScaleChanged() {
    }

    // Stores the current aim point in the question state
    @Override
    public void clampTranslation() {
        getQuestion().getState().setPoint(aimPoint);
    }

    @Override
    public void initializeFit() {
        // Moves the aim to the image origin, its top-left corner, and redraws.
        aimPoint.set(0, 0);
        invalidate();
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        PointF screenPoint = toScreenPoint(aimPoint);

        // Offsets by half the icon size to centre it; for example, a 48 by 48 icon at screen point
        // (100, 200) is drawn from (76, 176).
        float aimX = screenPoint.x - aimBitmap.getWidth() / 2f;
        float aimY = screenPoint.y - aimBitmap.getHeight() / 2f;

        canvas.drawBitmap(aimBitmap, aimX, aimY, paint);
    }

    @Override
    protected boolean isTouchAccepted(float x, float y) {
        if(!isInsideDrawable(x, y))
            return false;

        // Stores the touch in image coordinates; a touch outside the image has already been
        // rejected above.
        aimPoint.set(toDrawableCoords(x, y));
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Recycles only the question bitmap, and only if it is not already recycled.
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
