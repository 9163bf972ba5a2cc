/*
 * Plain JUnit checks of DateTimeUtils, with no Android runtime. They cover formatting and parsing
 * with the app's named patterns, an elapsed time that does not wrap at 24 hours, the whole-minute
 * check behind isAfter, and an age computed from a birth date.
 */
package com.solvitra.ethiopia.tracking.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class DateTimeUtilsTest {

    @Test
    public void formatsAndParsesTheAppsDateFormats() throws Exception {
        Date date = DateTimeUtils.parse(DateTimeUtils.utcDateTimeFormat, "2024-03-05 07:08:09");
        // The same instant is rendered in file, card and date-only patterns, through both the Date
        // and the millisecond overloads. For example, 2024-03-05 07:08:09 becomes 20240305070809.
        assertEquals("20240305070809", DateTimeUtils.format(DateTimeUtils.fileFormat, date));
        assertEquals("05-03-2024", DateTimeUtils.format(DateTimeUtils.cardFormat, date.getTime()));
        assertEquals("2024-03-05", DateTimeUtils.format(DateTimeUtils.utcFormat, date));
    }

    @Test
    public void workedTimeIsHoursMinutesSecondsNotWrappedAtADay() {
        Date start = new Date(0);
        // 3,725,000 ms is 1 h 2 min 5 s; 25 hours stays "25" rather than wrapping to "01".
        assertEquals("01:02:05", DateTimeUtils.getUtcTime(start, new Date(3_725_000L)));
        assertEquals("25:00:00", DateTimeUtils.getUtcTime(start, new Date(25 * 3_600_000L)));
    }

    @Test
    public void isAfterCountsWholeMinutesSinceTheStoredTime() throws Exception {
        // The stored time is ten minutes and five seconds back. isAfter with 10 is true and with
        // 11 is false, so the extra seconds do not count as another minute.
        String tenMinutesAgo = DateTimeUtils.format(DateTimeUtils.utcDateTimeFormat, System.currentTimeMillis() - 10 * 60_000L - 5_000L);
        assertTrue(DateTimeUtils.isAfter(tenMinutesAgo, 10));
        assertFalse(DateTimeUtils.isAfter(tenMinutesAgo, 11));
    }

    @Test
    public void ageDropsByOneBeforeTheBirthday() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR) - 30;
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Skipped on the last day of the year, when tomorrow falls in the next year and the
        // birth-year arithmetic would no longer match.
        if (tomorrow.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            assertEquals("29", DateTimeUtils.getAge(year, tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH)));
        }
        // A 1 January birthday has already passed in the current year, so the full 30 years count.
        assertEquals("30", DateTimeUtils.getAge(year, Calendar.JANUARY, 1));
    }
}
