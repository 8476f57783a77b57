/*
 * Turns the moment of construction, in the default time zone, into milliseconds since midnight or
 * since the start of the month; these methods never update the Calendar, so repeated calls give
 * the same values.
 */
package app.util;

import java.util.Calendar;

public class TimeCalculator {
    public Calendar calendar;

    public TimeCalculator() {
        this.calendar = Calendar.getInstance();
    }

    /**
     * Adds whole days before today. Day 3 at 14:30:15.250 gives 2 × 86,400,000 + 52,215,250 =
     * 225,015,250.
     */
    public long getMonthMillis() {
        return getTimeOfDayMillis() + ((((long) this.calendar.get(Calendar.DAY_OF_MONTH)) - 1) * 86400000);
    }

    public long getTimeOfDayMillis() {
        // 14:30:15.250 gives 52,215,250.
        return (((((long) this.calendar.get(Calendar.HOUR_OF_DAY)) * 60) + ((long) this.calendar.get(Calendar.MINUTE))) * 60000) + (((long) this.calendar.get(Calendar.SECOND)) * 1000) + ((long) this.calendar.get(Calendar.MILLISECOND));
    }
}
