package com.valmerix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Dates as the server sends them ("MM/dd/yyyy hh:mm:ss a") turned into what a list shows. */
public final class DateUtils {
    private static final String SERVER_FORMAT = "MM/dd/yyyy hh:mm:ss a";

    private static Date parse(String date) {
        if (date == null)
            return null;
        try {
            return new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "just now", "5 minutes ago", "3 hours ago", "2 days ago" within a week; else null (callers then show formatDate). */
    public static String getRelativeTime(String date) {
        Date parsed = parse(date);
        if (parsed == null)
            return null;
        long elapsed = System.currentTimeMillis() - parsed.getTime();
        if (elapsed < 0 || elapsed >= TimeUnit.DAYS.toMillis(7))
            return null;
        if (elapsed < TimeUnit.MINUTES.toMillis(1))
            return "just now";
        if (elapsed < TimeUnit.HOURS.toMillis(1))
            return plural(TimeUnit.MILLISECONDS.toMinutes(elapsed), "minute");
        if (elapsed < TimeUnit.DAYS.toMillis(1))
            return plural(TimeUnit.MILLISECONDS.toHours(elapsed), "hour");
        return plural(TimeUnit.MILLISECONDS.toDays(elapsed), "day");
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }

    /** "Mar 07, 2020"; the text itself when it is no server date. */
    public static String formatDate(String date) {
        Date parsed = parse(date);
        return parsed == null ? date : new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(parsed);
    }

    /** "03:05 PM"; the text itself when it is no server date. */
    public static String formatTime(String date) {
        Date parsed = parse(date);
        return parsed == null ? date : new SimpleDateFormat("hh:mm a", Locale.US).format(parsed);
    }

    /** "Today", "Yesterday" or formatDate, above a day's chat messages. */
    public static String formatDateHeader(String date) {
        Date parsed = parse(date);
        if (parsed == null)
            return date;
        long days = daysBetween(parsed, new Date());
        return days == 0 ? "Today" : days == 1 ? "Yesterday" : formatDate(date);
    }

    /** Whole calendar days between date and today, either way. */
    public static long daysFromToday(String date) {
        Date parsed = parse(date);
        return parsed == null ? 0 : Math.abs(daysBetween(parsed, new Date()));
    }

    public static boolean isPastDate(String date) {
        Date parsed = parse(date);
        return parsed != null && parsed.getTime() < System.currentTimeMillis();
    }

    /** Today as a day key (DateFormats.DATE_FORMAT, "dd_MM_yyyy"). */
    public static String getTodayDate() {
        return com.valmerix.constant.DateFormats.DATE_FORMAT.format(new Date());
    }

    /** A local instant as the server's UTC clock reads it. */
    public static long toServerTime(long localTime) {
        return localTime - TimeZone.getDefault().getOffset(localTime);
    }

    private static long daysBetween(Date from, Date to) {
        return Math.round((startOfDay(to) - startOfDay(from)) / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private DateUtils() {
    }
}
