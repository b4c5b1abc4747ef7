/*
 * Shows a question image with rectangular answer areas drawn over it, and lets a tap toggle the
 * marked state of the area under the finger. setQuestion must run first: it builds the image
 * bitmap and takes the areas from the question state, and until then every method that uses areas
 * does nothing. The border and fill paints are only created in notifyScaleChanged, so that call
 * must come before the first draw. getAreaRect maps each area from image space to view space, for
 * both drawing and hit-testing. initializeFit clears every mark.
 */
package com.valvaren.examtestingengine.view.question.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.welritix.utilsdk.exam.question.component.AnswerArea;
import com.welritix.utilsdk.exam.question.component.AnswerAreas;
import com.valvaren.examtestingengine.R;

import unnamed.DragAndDropQuestion;
import unnamed.HotAreaStateProvider;

public class HotAreaQuestionAnswerView extends DragAndDropQuestionAnswerView {

    public HotAreaQuestionAnswerView(Context context) {
        super(context);
    }

    public static HotAreaQuestionAnswerView build(Context context) {
        return new HotAreaQuestionAnswerView(context);
    }

    public HotAreaQuestionAnswerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HotAreaQuestionAnswerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Bitmap made from the question image and shown by this view; it is recycled when the view is
     * detached.
     */
    private Bitmap bitmap;

    private Paint borderPaint;
    private Paint selectedPaint;

    /**
     * Answer areas taken from the question state; null until setQuestion has run.
     */
    private AnswerAreas areas;

    /**
     * Narrows the base question type; a question that is not a HotAreaStateProvider makes this
     * cast throw ClassCastException.
     */
    @Override
    protected HotAreaStateProvider getQuestion() {
        return (HotAreaStateProvider)super.getQuestion();
    }

    @Override
    public void setQuestion(DragAndDropQuestion question) {
        super.setQuestion(question);

        // Runs after super.setQuestion so that getQuestion already returns the new question.
        bitmap = getQuestion().getImage().createBitmap();
        areas = getQuestion().getState().getAnswerAreas();

        setImageBitmap(bitmap);
    }

    @Override
    public void notifyScaleChanged() {
        // Paints are rebuilt on each scale change; the border paint draws outlines only, while the
        // selected paint keeps the default fill style and covers the whole area.
        borderPaint = new Paint(Paint.DITHER_FLAG);
        borderPaint.setColor(getContext().getResources().getColor(R.color.hotAreaQuestion_answerAreaBorder));
        borderPaint.setStyle(Paint.Style.STROKE);

        selectedPaint = new Paint(Paint.DITHER_FLAG);
        selectedPaint.setColor(getContext().getResources().getColor(R.color.hotAreaQuestion_selectedAnswerAreaBackground));
    }

    /**
     * Left empty, so no translation limits are applied in this view.
     */
    @Override
    public void clampTranslation() {
    }

    @Override
    public void initializeFit() {
        // Unmarks every area and redraws; without a question there is nothing to reset.
        if(areas != null) {
            for (AnswerArea ai : areas) {
                ai.setMarked(false);
            }

            invalidate();
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        if(areas == null) return;

        for(AnswerArea ai:areas){
            RectF areaRect = getAreaRect(ai);

            // Every area gets its outline, and marked areas also get a filled rectangle drawn on
            // top.
            canvas.drawRect(areaRect, borderPaint);

            if(ai.isMarked()) {
                canvas.drawRect(areaRect, selectedPaint);
            }
        }
    }

    @Override
    protected boolean isTouchAccepted(float x, float y) {
        // Touches outside the image are rejected before any area is searched.
        if(!isInsideDrawable(x, y)) {
            return false;
        }

        AnswerArea clickedArea = null;
        if(areas != null) {
            // The first area in iteration order that contains the point wins, so where areas
            // overlap only the earlier one toggles.
            for (AnswerArea ai : areas) {
                RectF areaRect = getAreaRect(ai);

                if (areaRect.contains(x, y)) {
                    clickedArea = ai;
                    break;
                }
            }
        }

        if(clickedArea == null) {
            return false;
        }

        // Toggling lets a second tap on the same area undo the first.
        clickedArea.toggleMarked();
        return true;
    }


    /**
     * The top-left corner comes from translateBy on the area's image corner, and the size is the
     * image size times getScale(); for example, a 50 by 30 area at scale 2 spans 100 by 60 view
     * pixels.
     */
    private RectF getAreaRect(AnswerArea area) {
        PointF position = translateBy(area.getArea().left, area.getArea().top);

        float areaX = position.x;
        float areaY = position.y;

        float areaWidth = area.getArea().width() * getScale();
        float areaHeight = area.getArea().height() * getScale();

        return new RectF(areaX, areaY, areaX + areaWidth, areaY + areaHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The isRecycled check keeps the bitmap from being recycled a second time.
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
