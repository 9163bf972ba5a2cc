/*
 * Formats and parses dates with SimpleDateFormat patterns. It also derives an app update time, an
 * age in years, an elapsed-time string and a minutes-elapsed check. Every formatter is created per
 * call with the default locale and the default time zone, so the "Utc" methods produce
 * device-local times.
 */
package com.solvitra.ethiopia.tracking.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;

public class DateTimeUtils {

    /**
     * Fourteen digits with no separators, used by getCurrentUtcDateTimeDb.
     */
    public static final String fileFormat = "yyyyMMddHHmmss";
    public static final String utcFormat = "yyyy-MM-dd";
    public static final String cardFormat = "dd-MM-yyyy";
    public static final String editTextDateFormat = "EEEE dd, MMMM yyyy";
    public static final String utcDateTimeFormat = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentUtcDate() {
        SimpleDateFormat ft = new SimpleDateFormat(utcFormat, Locale.getDefault());
        return ft.format(new Date());
    }

    public static String getCurrentUtcDateTime() {
        SimpleDateFormat ft = new SimpleDateFormat(utcDateTimeFormat, Locale.getDefault());
        return ft.format(new Date());
    }

    public static String getCurrentUtcDateTimeDb() {
        SimpleDateFormat ft = new SimpleDateFormat(fileFormat, Locale.getDefault());
        return ft.format(new Date());
    }

    public static String format(String format, Date date) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String format(String format, long milliSeconds) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return sdf.format(calendar.getTime());
    }

    public static Date parse(String format, String parse) throws ParseException {
        return new SimpleDateFormat(format, Locale.getDefault()).parse(parse);
    }

    public static Date parse(long milliSeconds) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return calendar.getTime();
    }

    /**
     * Uses the last-modified time of the installed package file at sourceDir. An unknown package
     * gives Date(0), and File.lastModified returns 0 when the file cannot be read, which also
     * yields the epoch.
     */
    public static Date getLastUpdateDate(Context context) {
        Date date;
        final PackageManager packageManager = context.getPackageManager();
        try {
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            final String appFile = applicationInfo.sourceDir;
            final long lastUpdateDate = new File(appFile).lastModified();
            date =  DateTimeUtils.parse(lastUpdateDate);
        } catch (PackageManager.NameNotFoundException e) {
            date = new Date(0);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * month follows Calendar's zero-based numbering. The age is the difference in years, reduced
     * by one when today's day of year falls before the birth's day of year, for example birth on
     * day 200 and today on day 150.
     */
    public static String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }

        Integer ageString = age;

        return ageString.toString();
    }

    /**
     * Formats cicoDate minus getDateTime as hours:minutes:seconds, zero-padded to two digits, with
     * hours not wrapped at 24. A difference of 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds,
     * so "01:02:05".
     */
    public static String getUtcTime(Date getDateTime, Date cicoDate) {
        long diff = cicoDate.getTime() - getDateTime.getTime();

        int hours = (int) (diff / (1000 * 60 * 60));
        int minutes = (int) (diff - 1000 * 60 * 60 * hours) / (1000 * 60);
        int seconds = (int) (diff - 1000 * 60 * 60 * hours - 1000 * 60 * minutes) / 1000;

        return (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds< 10 ? "0" + seconds : seconds);
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and returns true when at least the given number of
     * whole minutes has passed since then. Truncation means 119 seconds counts as 1 minute, a time
     * in the future gives a negative difference, and unparseable text throws ParseException.
     */
    public static boolean isAfter(String getDateTimeUtc, int minutes) throws ParseException {
        GregorianCalendar greg = new GregorianCalendar();
        Date parsedDate = new SimpleDateFormat(DateTimeUtils.utcDateTimeFormat, Locale.getDefault()).parse(getDateTimeUtc);
        Objects.requireNonNull(parsedDate);
        Date getTime = (Date)parsedDate;
        greg.setTime(getTime);

        GregorianCalendar now = new GregorianCalendar();
        now.setTime(new Date());

        Date time1 = now.getTime();
        Date time2 = greg.getTime();

        long mills = time1.getTime() - time2.getTime();
        long seconds = mills / 1000;
        long minutesDifference = seconds / 60;

        return minutesDifference >= minutes;
    }
}
