/*
 * Describes one place on a question: a fixed rectangle, a SOURCE or TARGET type, a slot and a
 * target slot, mutable placed and current indices, and an optional image. isInPlace compares the
 * two indices. The reset methods either copy placed into current or clear current according to
 * type. Every field, including the image behind a presence flag, round-trips through a Parcel in a
 * fixed order.
 */
package com.welritix.utilsdk.exam.question.component;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.welritix.utilsdk.exam.image.Image;

import java.util.EnumSet;

public class PlaceInfo implements Parcelable {

    private final Rect area;
    private final PlaceType type;
    private final int slot;
    private final int targetSlot;
    /**
     * Both indices start at 0 until set. A negative currentIndex makes hasCurrent false, and
     * resetForType uses -1 for sources.
     */
    private int placedIndex;
    private int currentIndex;
    private Image image;

    public PlaceInfo(Rect area, PlaceType type, int slot, int targetSlot) {
        if (area == null) {
            throw new IllegalArgumentException("Area cannot be null.");
        }

        if (type == null) {
            throw new IllegalArgumentException("Place type cannot be null.");
        }

        this.area = area;
        this.type = type;
        this.slot = slot;
        this.targetSlot = targetSlot;
    }

    public void setCurrentIndex(int value) {
        currentIndex = value;
    }

    public void setPlacedIndex(int value) {
        placedIndex = value;
    }

    public boolean isInPlace() {
        return getCurrentIndex() == getPlacedIndex();
    }

    public Rect getArea() {
        return area;
    }

    public int getTargetSlot() {
        return targetSlot;
    }

    public int getSlot() {
        return slot;
    }

    public Image getImage() {
        return image;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PlaceType getType() {
        return type;
    }

    public int getPlacedIndex() {
        return placedIndex;
    }

    public boolean hasTarget() {
        // A negative target slot means no target; zero is a valid target.
        return targetSlot >= 0;
    }

    public boolean hasCurrent() {
        return currentIndex >= 0;
    }

    public void resetToPlaced() {
        currentIndex = placedIndex;
    }

    public void resetForType() {
        // Sources are cleared to -1 and targets return to their placed index; for example, a
        // TARGET with placed 3 and current 5 ends with current 3.
        if (getType() == PlaceType.SOURCE) {
            currentIndex = -1;
        } else if (getType() == PlaceType.TARGET) {
            currentIndex = placedIndex;
        }
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /*****************
     * Parcelable API *
     ****************/

    public static final Parcelable.Creator<PlaceInfo> CREATOR = new PlaceInfoCreator();

    protected PlaceInfo(Parcel in) {
        int left = in.readInt();
        int top = in.readInt();
        int width = in.readInt();
        int height = in.readInt();

        // Right and bottom are rebuilt from the written width and height.
        area = new Rect(left, top, left + width, top + height);
        // The type travels as its id, and an unknown id throws RuntimeException from fromId.
        type = PlaceType.fromId(in.readInt());
        slot = in.readInt();
        targetSlot = in.readInt();
        placedIndex = in.readInt();
        currentIndex = in.readInt();

        // A leading 1 means an image follows; 0 leaves the image null.
        if (in.readInt() == 1) {
            image = in.readParcelable(Image.class.getClassLoader());
        }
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
        dest.writeInt(type.getId());
        dest.writeInt(slot);
        dest.writeInt(targetSlot);
        dest.writeInt(placedIndex);
        dest.writeInt(currentIndex);

        // The presence flag lets a null image round-trip, because the reader checks it before
        // reading the image.
        if (image != null) {
            dest.writeInt(1);
            dest.writeParcelable(image, flags);
        } else {
            dest.writeInt(0);
        }
    }

    public static enum PlaceType {

        SOURCE(1),
        TARGET(2);

        /**
         * Declared before the static block, so the map exists when the loop fills it.
         */
        private static final SparseArray<PlaceType> BY_ID = new SparseArray<PlaceType>();

        static {
            for (PlaceType type : EnumSet.allOf(PlaceType.class)) {
                BY_ID.put(type.id, type);
            }
        }

        /**
         * Maps a parceled id back to its constant; for example, 2 gives TARGET and 3 throws.
         */
        public static PlaceType fromId(int id) {
            PlaceType placeType = BY_ID.get(id);

            if (placeType == null) {
                throw new RuntimeException(String.format("Unknown place type %s.", id));
            }

            return placeType;
        }

        private final int id;

        private PlaceType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

    }

}
