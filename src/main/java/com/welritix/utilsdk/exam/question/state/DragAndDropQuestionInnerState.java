/*
 * Marker type for question inner states that can be written to and restored from an Android
 * Parcel.
 */
package com.welritix.utilsdk.exam.question.state;

import android.os.Parcelable;

public interface DragAndDropQuestionInnerState extends Parcelable{

}
