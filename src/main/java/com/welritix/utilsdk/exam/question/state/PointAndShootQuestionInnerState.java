/*
 * Declares a parcelable inner state made of a rectangular area and a settable point.
 */
package com.welritix.utilsdk.exam.question.state;

import android.graphics.PointF;
import android.graphics.Rect;

public interface PointAndShootQuestionInnerState extends DragAndDropQuestionInnerState{

    void setPoint(PointF point);

    Rect getArea();

    PointF getPoint();

}
