/*
 * Holds ten int slots plus three bitmasks indexed by slot: presence marks slots that were set,
 * while firstFlags and secondFlags keep bits 1 and 2 of the flags given to setSlot. copyFrom
 * overlays only the slots another set holds, leaving this set's other slots as they are.
 */
package unnamed;

import java.util.Arrays;

public final class SlotBitSet {

    private final int[] slots = new int[10];

    private int presence;

    private int firstFlags;

    private int secondFlags;

    void reset() {
        secondFlags = 0;
        firstFlags = 0;
        presence = 0;
        Arrays.fill(slots, 0);
    }

    int getValue(int idx) {
        return slots[idx];
    }

    int countPresent() {
        return Integer.bitCount(presence);
    }

    /**
     * Bit 0x20 is slot 5; when it is absent the caller's value comes back.
     */
    int valueOrSlot5(int slot) {
        return ((presence & 0x20) != 0) ? slots[5] : slot;
    }

    boolean isSecondFlagSet(int idx) {
        int val = secondFlags;
        int flag = 1 << idx;
        return (flag & val) != 0;
    }

    boolean isPresent(int idx) {
        int flag = presence;
        return (flag & (1 << idx)) != 0;
    }

    boolean isFirstFlagSet(int idx) {
        return ((1 << idx) & firstFlags) != 0;
    }

    /**
     * Returns -1 when slot 1 was never set.
     */
    int slot1Value() {
        return ((presence & 0x2) != 0) ? slots[1] : -1;
    }

    int valueOrSlot7(int slot) {
        return ((presence & 0x80) != 0) ? slots[7] : slot;
    }

    /**
     * Example: setSlot(3, 2, 7) sets presence bit 8, clears first bit 8, sets second bit 8 and
     * stores 7 in slot 3. Indices of 10 or more are ignored.
     */
    SlotBitSet setSlot(int index, int flags, int value) {
        if (index >= slots.length) {
            return this;
        }
        int bitFlag = 1 << index;
        presence |= bitFlag;
        if ((flags & 0x1) != 0) {
            firstFlags |= bitFlag;
        } else {
            firstFlags &= ~bitFlag;
        }
        if ((flags & 0x2) != 0) {
            secondFlags |= bitFlag;
        } else {
            secondFlags &= ~bitFlag;
        }
        slots[index] = value;
        return this;
    }

    /**
     * Rebuilds the flags argument setSlot took, so copyFrom reproduces both flag bits exactly.
     */
    int getFlagState(int index) {
        int result = 0;
        if (isSecondFlagSet(index)) {
            result |= 2;
        }
        if (isFirstFlagSet(index)) {
            result |= 1;
        }
        return result;
    }

    void copyFrom(SlotBitSet other) {
        for (int i = 0; i < slots.length; ++i) {
            if (other.isPresent(i)) {
                setSlot(i, other.getFlagState(i), other.getValue(i));
            }
        }
    }
}
