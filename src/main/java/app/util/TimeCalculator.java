package app.util;

import java.util.Calendar;

public class TimeCalculator {
    public Calendar calendar;

    /**
     * The instant is fixed here; later calls reuse it and never re-read the clock.
     */
    public TimeCalculator() {
        this.calendar = Calendar.getInstance();
    }

    public long getMonthMillis() {
        // Milliseconds since midnight on the 1st: day 3 at 00:00:01 gives 2 × 86,400,000 + 1,000.
        return getTimeOfDayMillis() + ((((long) this.calendar.get(5)) - 1) * 86400000);
    }

    public long getTimeOfDayMillis() {
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; 14:30:15.250 gives
        // 52,215,250.
        return (((((long) this.calendar.get(11)) * 60) + ((long) this.calendar.get(12))) * 60000) + (((long) this.calendar.get(13)) * 1000) + ((long) this.calendar.get(14));
    }
}
