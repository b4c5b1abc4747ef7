/*
 * Lets the user move items between places on a question image. Each place is a SOURCE or TARGET
 * and may hold a current index into places, which names the place whose image is shown there.
 * isTouchAccepted works in two taps: the first picks up a place into selectedPlace, and the second
 * drops it on another place if canSwap allows. drawOverlay draws each place's current image, or a
 * white box, and then highlights the selection. setQuestion must run before drawing, and
 * notifyScaleChanged must run before it to build the paints. initializeFit resets every place.
 */
package com.valvaren.examtestingengine.view.question.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.welritix.utilsdk.exam.question.component.PlaceInfo;
import com.welritix.utilsdk.exam.question.component.PlacesInfo;
import com.valvaren.examtestingengine.R;

import unnamed.DragAndDropQuestion;
import unnamed.SelectAndPlaceQuestion3;

public class SelectAndPlaceQuestionAnswerView extends DragAndDropQuestionAnswerView {

    public SelectAndPlaceQuestionAnswerView(Context context) {
        super(context);
    }

    public static SelectAndPlaceQuestionAnswerView build(Context context) {
        return new SelectAndPlaceQuestionAnswerView(context);
    }

    public SelectAndPlaceQuestionAnswerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SelectAndPlaceQuestionAnswerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    private PlacesInfo places;
    private Bitmap bitmap;
    private Paint bitmapPaint;
    private Paint emptyPaint;
    private Paint highlightPaint;
    /**
     * The place picked up by the first tap; null while nothing is held, and cleared after every
     * second tap whatever its outcome.
     */
    private PlaceInfo selectedPlace;

    @Override
    protected SelectAndPlaceQuestion3 getQuestion() {
        return (SelectAndPlaceQuestion3)super.getQuestion();
    }

    @Override
    public void setQuestion(DragAndDropQuestion question) {
        super.setQuestion(question);

        places = getQuestion().getState().getPlacesInfo();
        bitmap = getQuestion().getImage().createBitmap();

        setImageBitmap(bitmap);
    }

    @Override
    public void notifyScaleChanged() {
        // Filtering and anti-aliasing smooth the item images, which are stretched into place
        // rectangles of a different size.
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        emptyPaint =  new Paint();
        emptyPaint.setColor(Color.WHITE);

        highlightPaint =  new Paint();
        highlightPaint.setColor(getResources().getColor(R.color.selectAndPlaceQuestion_selectedPlaceholderBackground));

        getScale();
    }

    @Override
    public void clampTranslation() {
    }

    @Override
    public void initializeFit() {
       // Returns each place to its placed state and redraws; before setQuestion there is nothing
       // to reset.
       if(places != null) {
            for (PlaceInfo place : places) {
                place.resetToPlaced();
            }

            invalidate();
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        if(places == null) return;

        for(PlaceInfo place:places) {
            // The index must point inside places, otherwise the place is drawn as empty; with 4
            // places, an index of 4 falls through to the white box.
            if(place.hasCurrent() && place.getCurrentIndex() < places.size()) {
                // A fresh bitmap is made for each drawn item and recycled right after drawing, so
                // none outlives this call.
                final Bitmap placedBitmap = places.get(place.getCurrentIndex()).getImage().createBitmap();
                canvas.drawBitmap(placedBitmap, new Rect(0,0, placedBitmap.getWidth(), placedBitmap.getHeight()), getPlaceRect(place), bitmapPaint);
                placedBitmap.recycle();
                continue;
            }

            canvas.drawRect(getPlaceRect(place), emptyPaint);
        }

        // Drawn last, so the highlight lies over the selected place's content.
        if(selectedPlace != null)
        {
            canvas.drawRect(getPlaceRect(selectedPlace), highlightPaint);
        }
    }

    // A target may always take back its own slot; otherwise the source must not be placed and the target must be empty
    private boolean canSwap(PlaceInfo source, PlaceInfo target) {
        if(target.getSlot() == source.getSlot() && target.getType() == PlaceInfo.PlaceType.TARGET) {
            return true;
        }

        return !source.isInPlace() && !target.hasCurrent();
    }

    /**
     * A source can be picked up only while it holds an item; a target only while it is not in
     * place.
     */
    private boolean canPickUp(PlaceInfo place) {
        final boolean isSourcePlaceProperType = place.getType() == PlaceInfo.PlaceType.SOURCE &&
                place.hasCurrent();

        final boolean isTargetPlaceProperType = place.getType() == PlaceInfo.PlaceType.TARGET &&
                !place.isInPlace();

        return isSourcePlaceProperType || isTargetPlaceProperType;
    }

    /**
     * Returns the first place in iteration order whose view rectangle contains the point, or null
     * when none does or no question is set.
     */
    private PlaceInfo findPlaceAt(float x, float y) {
        if(places != null) {
            for (PlaceInfo place : places) {
                RectF placeRect = getPlaceRect(place);

                if (placeRect.contains(x, y)) {
                    return place;
                }
            }
        }

        return null;
    }

    @Override
    protected boolean isTouchAccepted(float x, float y) {
        // A tap outside the image drops any selection and still counts as handled.
        if(!isInsideDrawable(x, y)) {
            selectedPlace = null;
            return true;
        }

        // First tap: returns false when nothing could be picked up, so the touch is not taken.
        if(selectedPlace == null) {
            PlaceInfo place = findPlaceAt(x, y);

            if(place != null && canPickUp(place)) {
                selectedPlace = place;
            }

            return selectedPlace != null;
        }

        PlaceInfo place = findPlaceAt(x, y);

        // An invalid drop cancels the selection but still consumes the tap.
        if(place == null || !canSwap(selectedPlace, place)) {
            selectedPlace = null;
            return true;
        }

        // Saved first because the single-mode branch may overwrite the picked place's index.
        int srcIdx = selectedPlace.getCurrentIndex();

        // In single mode the picked place takes over the target's content, or is reset
        if(getQuestion().getState().getAnswer() == SelectAndPlaceQuestion3.DragDropType.SINGLE) {
            // Example: the source holds 2 and the target holds 5, not in place; the source takes 5
            // and the target then takes 2, a swap. An empty or in-place target makes the source
            // reset instead.
            if(!place.isInPlace() && place.hasCurrent()) {
                selectedPlace.setCurrentIndex(place.getCurrentIndex());
            } else {
                selectedPlace.resetForType();
            }
        }

        // In other modes the source keeps its index, so the same item is copied to the target and
        // can be placed again.
        place.setCurrentIndex(srcIdx);

        selectedPlace = null;

        return true;
    }

    /**
     * Same mapping as for drawing: the corner comes from translateBy, and the size is the image
     * size times getScale().
     */
    private RectF getPlaceRect(PlaceInfo place) {
        PointF position = translateBy(place.getArea().left, place.getArea().top);

        float placeX = position.x;
        float placeY = position.y;

        float placeWidth = place.getArea().width() * getScale();
        float placeHeight = place.getArea().height() * getScale();

        return new RectF(placeX, placeY, placeX + placeWidth, placeY + placeHeight);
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
