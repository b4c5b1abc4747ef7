/*
 * Week-of-weekyear field whose values and week counts come from the CalendarBase given at
 * construction. Rounding uses the parent's precise unit after instants are shifted by three days.
 * roundFloor and roundCeiling shift back after rounding, while remainder measures from the shifted
 * instant. The per-instant maximum is the number of weeks in that instant's weekyear.
 */
package unnamed;

final class ShiftedWeekYearField extends PreciseDurationField {

    private final CalendarBase iWeekyear;

    ShiftedWeekYearField(CalendarBase weekyear, Quantity months)
    {
        super(Chronology.weekOfWeekyear(), months);
        iWeekyear = weekyear;
    }

    @Override
    public int get(final long instant) {
        return iWeekyear.getWeekOfWeekyear(instant);
    }

    // instants are shifted by three days (259200000 ms) before rounding
    @Override
    public long roundFloor(final long instant) {
        // 259200000 ms is 3 × 86,400,000 ms, i.e. three days, subtracted again after rounding.
        return super.roundFloor(instant + 259200000L) - 259200000L;
    }

    @Override
    public long roundCeiling(final long instant) {
        return super.roundCeiling(instant + 259200000L) - 259200000L;
    }

    @Override
    public long remainder(final long instant) {
        return super.remainder(instant + 259200000L);
    }

    @Override
    public Quantity getLeapDurationField() {
        return iWeekyear.weekyears();
    }

    @Override
    public int getMaxValueAt(final long instant) {
        final int year = iWeekyear.getWeekyear(instant);
        return iWeekyear.getWeeksInYear(year);
    }

    @Override
    protected int getSubValue(long instant, int value) {
        // Values above 52 use the week count of the instant's weekyear; all other values use 52.
        return (value > 52) ? getMaxValueAt(instant) : 52;
    }

    @Override
    public int getMinimumValue() {
        return 53;
    }

    @Override
    public int getMaximumValue() {
        return 1;
    }
}
