/*
 * Supplies twelve-month arithmetic for a calendar base from static tables of month lengths and
 * month-start offsets within the year. There is one pair of tables for common years and one for
 * leap years, chosen on each call by isLeapYear. GetMonthOfYear finds the month by comparing the
 * offset within the year against fixed bounds. SetDayOfMonth moves an instant to the same day of
 * year in another year.
 */
package unnamed;

abstract class LeapYearCalendar extends CalendarBase {
    private static final int[] DAYS_IN_MONTH = new int[] {
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    private static final int[] DAYS_IN_MONTH_LEAP = new int[] {
            31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    private static final long[] MONTH_START_MILLIS = new long[12];

    private static final long[] MONTH_START_MILLIS_LEAP = new long[12];

    static {
        long curMillis = 0;
        long curLeapMillis = 0;

        // 86400000 is the number of milliseconds in a day
        for (int i = 0; i < 11; i++) {
            curMillis += (long) DAYS_IN_MONTH[i] * 86400000L;
            // Index 0 stays 0 and the loop fills indexes 1 to 11 with running totals, e.g.
            // MONTH_START_MILLIS[1] = 31 × 86400000 = 2678400000 and MONTH_START_MILLIS_LEAP[2] =
            // 60 days = 5184000000.
            MONTH_START_MILLIS[i + 1] = curMillis;
            curLeapMillis += 
                (long) DAYS_IN_MONTH_LEAP[i] * 86400000L;
            MONTH_START_MILLIS_LEAP[i + 1] = curLeapMillis;
        }
    }

    LeapYearCalendar(CalendarField x, Object y, int z) {
        super(x, y, z);
    }

    @Override
    int daysInMonth(int year, int month) {
        // Month is 1-based here and in monthStartMillis; values outside 1 to 12 throw
        // ArrayIndexOutOfBoundsException.
        return isLeapYear(year) ?
                DAYS_IN_MONTH_LEAP[month - 1] : DAYS_IN_MONTH[month - 1];
    }

    @Override
    long monthStartMillis(int year, int month) {
        return isLeapYear(year) ?
                MONTH_START_MILLIS_LEAP[month - 1] : MONTH_START_MILLIS[month - 1];
    }

    @Override
    int maxDayOfMonth(long millis, int month) {
        return (month > 28 || month < 1) ?
            getDaysInMonthMax(millis) : 28;
    }

    @Override
    int getMonthOfYear(long millis, int year) {
        // time since the start of the year, in units of 1024 ms
        int i = (int) ((millis - getYearMillis(year)) >> 10);
        // Shifting by 10 keeps the value in int range, about 30.8 million units for a full year.
        // Each bound is a month start in these units: 2615625 × 1024 = 2678400000 ms, or 31 days.
        // So 40 days into a common year gives 3375000, which falls between 2615625 and 4978125 and
        // returns 2.
        if (isLeapYear(year)) {
            if (i < 15356250) { // Jan ... Jun
                if (i < 7678125) { // Jan ... Mar
                    return (i < 2615625) ? 1 : (i < 5062500) ? 2 : 3;
                } else { // Apr ... Jun
                    return (i < 10209375) ? 4 : (i < 12825000) ? 5 : 6;
                }
            } else { // Jul ... Dec
                if (i < 23118750) { // Jul ... Sep
                    return (i < 17971875) ? 7 : (i < 20587500) ? 8 : 9;
                } else { // Oct ... Dec
                    return (i < 25734375) ? 10 : (i < 28265625) ? 11 : 12;
                }
            }
        } else {
            // after February the year is one day (84375 units) shorter than a leap year
            if (i < 15271875) { // Jan ... Jun
                if (i < 7593750) { // Jan ... Mar
                    return (i < 2615625) ? 1 : (i < 4978125) ? 2 : 3;
                } else { // Apr ... Jun
                    return (i < 10125000) ? 4 : (i < 12740625) ? 5 : 6;
                }
            } else { // Jul ... Dec
                if (i < 23034375) { // Jul ... Sep
                    return (i < 17887500) ? 7 : (i < 20503125) ? 8 : 9;
                } else { // Oct ... Dec
                    return (i < 25650000) ? 10 : (i < 28181250) ? 11 : 12;
                }
            }
        }
    }

    @Override
    long setDayOfMonth(long x, int m) {
        int year = getYear(x);
        int dayOfYear = getDayOfYear(x, year);
        int millisOfDay = getMillisOfDay(x);
        // After day 59, the day of year counts February 29 only in leap years, so it is shifted by
        // one when this year and the target year m differ in leap status. The result comes from
        // getYearMonthDayMillis with year m, month 1 and that day number, plus the original time
        // of day.
        if (dayOfYear > 59) { //after feb 28
            if (isLeapYear(year) && !isLeapYear(m))
                dayOfYear --;
            else if (isLeapYear(m) && !isLeapYear(year))
                dayOfYear += 1;
        }

        long result = getYearMonthDayMillis(m, 1, dayOfYear);
        return (result + millisOfDay);
    }

    @Override
    boolean isLeapDay(long date) {
        return (dayOfMonth().get(date) == 29) &&
            (monthOfYear().isLeap(date));
    }
}
