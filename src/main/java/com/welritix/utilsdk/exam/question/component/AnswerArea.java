/*
 * A rectangular answer region with a fixed expected flag and a toggleable marked flag. It is
 * parceled as left, top, width and height, then two 0/1 ints.
 */
package com.welritix.utilsdk.exam.question.component;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class AnswerArea implements Parcelable {

    private final Rect area;
    private final boolean expected;
    private boolean marked;

    public AnswerArea(Rect area, boolean expected) {
        if (area == null) {
            throw new IllegalArgumentException("Area cannot be null,");
        }

        this.area = area;
        this.expected = expected;
    }

    public void setMarked(boolean value) {
        marked = value;
    }

    public Rect getArea() {
        return area;
    }

    public void toggleMarked() {
        marked = !marked;
    }

    public boolean isCorrect() {
        // Correct when marked equals expected, so an unmarked area that is not expected also
        // counts as correct.
        return !(expected ^ marked);
    }

    public boolean isExpected() {
        return expected;
    }

    public boolean isMarked() {
        return marked;
    }

    /*****************
     * Parcelable API *
     ****************/

    public static final Parcelable.Creator<AnswerArea> CREATOR = new AnswerAreaCreator();

    protected AnswerArea(Parcel in) {
        int left = in.readInt();
        int top = in.readInt();
        int width = in.readInt();
        int height = in.readInt();

        // Rebuilds right and bottom from the stored size; for example, a written 10, 20, 100, 50
        // yields Rect(10, 20, 110, 70).
        area = new Rect(left, top, left + width, top + height);
        // Any value other than 1 reads as false. Fields must be read in the same order
        // writeToParcel writes them.
        expected = in.readInt() == 1;
        marked = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(area.left);
        dest.writeInt(area.top);
        dest.writeInt(area.width());
        dest.writeInt(area.height());
        dest.writeInt(expected ? 1 : 0);
        dest.writeInt(marked ? 1 : 0);
    }

}
