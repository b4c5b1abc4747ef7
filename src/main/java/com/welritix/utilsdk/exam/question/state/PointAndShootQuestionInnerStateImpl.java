/*
 * Keeps a fixed rectangle and a mutable point and copies both to and from a Parcel. The rectangle
 * is stored as left, top, width and height, and the constructor rebuilds right and bottom from
 * those.
 */
package com.welritix.utilsdk.exam.question.state;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class PointAndShootQuestionInnerStateImpl implements PointAndShootQuestionInnerState {
    public static final Parcelable.Creator<PointAndShootQuestionInnerStateImpl> CREATOR = new PointAndShootQuestionInnerStateCreator();

    private final Rect area;
    /**
     * Starts at (0, 0), and setPoint copies coordinates into it, so a caller's PointF is never
     * kept. getPoint returns this same mutable instance.
     */
    private final PointF point = new PointF(0, 0);

    public PointAndShootQuestionInnerStateImpl(final Rect area){
        this.area = area;
    }

    @Override
    public void setPoint(final PointF point) {
        this.point.set(point);
    }

    @Override
    public Rect getArea() {
        return area;
    }

    @Override
    public PointF getPoint() {
        return point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the read order in the Parcel constructor: four ints, then two
        // floats.
        dest.writeInt(area.left);
        dest.writeInt(area.top);
        dest.writeInt(area.width());
        dest.writeInt(area.height());

        dest.writeFloat(point.x);
        dest.writeFloat(point.y);
    }

    protected PointAndShootQuestionInnerStateImpl(final Parcel in) {
        final int left = in.readInt();
        final int top = in.readInt();
        // Java evaluates arguments left to right, so the first readInt here is the width and the
        // second is the height. For example, left 10 and width 30 give right 40.
        area = new Rect(left, top, left + in.readInt(), top + in.readInt());
        point.set(in.readFloat(), in.readFloat());
    }
}
