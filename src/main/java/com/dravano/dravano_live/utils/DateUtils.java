/*
 * Converts the server's UTC timestamps in yyyy-MM-dd HH:mm:ss form to the device's local zone for
 * display, converts local input back, and does simple date arithmetic for event timing. Every
 * conversion builds a fresh US-locale SimpleDateFormat through format(), so no formatter is shared
 * between threads. Parse failures never throw out of the public methods; they return the input,
 * "0", "", "00:00:00" or false instead. Methods that use the clock read System.currentTimeMillis
 * on each call, so repeated calls can give different results.
 */
package com.dravano.dravano_live.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {
    /**
     * Every timestamp the server sends or receives uses this pattern and is treated as UTC.
     */
    public static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static SimpleDateFormat format(String pattern, boolean utc) {
        // Locale.US keeps digits and AM/PM markers in ASCII. Without utc, the device's default
        // zone applies.
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        if (utc) f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static Date parseServer(String date) throws ParseException {
        // Reads a server string as UTC. DateFormat.parse reads from the start and can leave
        // trailing text unread.
        return format(SERVER_FORMAT, true).parse(date);
    }

    private static String fromServer(String date, String pattern) {
        try {
            return format(pattern, false).format(parseServer(date));
        } catch (ParseException e) {
            // An unparsable input is returned unchanged, so callers show the raw server text.
            return date;
        }
    }

    public static String formatDate(String date) { return fromServer(date, "dd-MM-yyyy"); }

    public static String formatTime(String date) { return fromServer(date, "HH:mm"); }

    public static String formatEventDate(String date) { return fromServer(date, "dd-MM-yyyy HH:mm"); }

    public static String toLocalDateTime(String date) { return fromServer(date, "dd-MM-yyyy hh:mm a"); }

    public static String convertToLocalTime(String date) { return fromServer(date, "hh:mm a"); }

    public static String toServerDateTime(String localDateTime) {
        try {
            // Reads local input as dd-MM-yyyy H:mm in the device zone and writes it as server UTC
            // text. Unparsable input is returned as given.
            return format(SERVER_FORMAT, true).format(format("dd-MM-yyyy H:mm", false).parse(localDateTime));
        } catch (ParseException e) {
            return localDateTime;
        }
    }

    public static Date getCurrentDate() { return new Date(); }

    public static String formatDateTime(Date date) { return format(SERVER_FORMAT, true).format(date); }

    public static String hms(long millis) {
        long seconds = millis / 1000;
        // Hours are not wrapped at 24. For example, 3,725,000 ms is 3,725 s, which gives
        // "01:02:05", and 90,000 s gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    public static String getTimeDifference(String start, String end) {
        try {
            SimpleDateFormat f = format("dd-MM-yyyy H:mm", false);
            // Both times use the same local pattern, so the zone cancels out. A start of 10:00 and
            // an end of 11:30 on the same day give 5,400,000 ms, which is "01:30:00".
            long diff = f.parse(end).getTime() - f.parse(start).getTime();
            if (diff == 0) return "0";
            // An end before the start gives the same hh:mm:ss of the absolute gap with a leading
            // "-". Unparsable input gives "0".
            return diff < 0 ? "-" + hms(-diff) : hms(diff);
        } catch (ParseException e) {
            return "0";
        }
    }

    public static boolean isValidEndDate(String startDate, String endDate) {
        try {
            SimpleDateFormat f = format("dd-MM-yyyy", false);
            // True when the end day is on or after the start day, so equal days pass. Unparsable
            // input gives false.
            return !f.parse(endDate).before(f.parse(startDate));
        } catch (ParseException e) {
            return false;
        }
    }

    private static int compareToToday(String today, String eventDate) throws ParseException {
        // The event date is yyyy-MM-dd and today is d-M-yyyy, both read in the local zone. Because
        // parse stops after the pattern, a time after the event date is ignored.
        return format("yyyy-MM-dd", false).parse(eventDate).compareTo(format("d-M-yyyy", false).parse(today));
    }

    public static boolean isUpcomingDate(String today, String eventDate) {
        try {
            return compareToToday(today, eventDate) >= 0;
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isSameDate(String today, String eventDate) {
        try {
            return compareToToday(today, eventDate) == 0;
        } catch (ParseException e) {
            return false;
        }
    }

    public static String getRemainingTime(String startDate) {
        try {
            long left = parseServer(startDate).getTime() - System.currentTimeMillis();
            if (left <= 0) return "00:00:00";
            // With at least a day left, only whole days are shown. For example, 2.5 days, or
            // 216,000,000 ms, gives "2 DAYS", and exactly one day gives "1 DAY".
            if (left >= DAY) return (left / DAY) + (left / DAY == 1 ? " DAY" : " DAYS");
            // With less than a day left, the raw millisecond count is returned as text; for
            // example, 5,000 gives "5000".
            return String.valueOf(left);
        } catch (ParseException e) {
            return "00:00:00";
        }
    }

    public static String getEventStatus(String startDate) {
        try {
            // Returns "GOLIVE" once the start is now or past. Otherwise it returns the
            // remaining-time text, which parses the date and reads the clock a second time.
            // Unparsable input gives "".
            return parseServer(startDate).getTime() <= System.currentTimeMillis() ? "GOLIVE" : getRemainingTime(startDate);
        } catch (ParseException e) {
            return "";
        }
    }

    public static Date parseDuration(String duration) {
        long seconds = 0;
        try {
            // Each colon-separated part multiplies the total so far by 60 before it is added. For
            // example, "1:02:05" gives ((1 × 60) + 2) × 60 + 5 = 3,725 s.
            for (String part : duration.split(":")) seconds = seconds * 60 + Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            // Any part that is not a number resets the whole duration to zero. Only
            // NumberFormatException is caught, so the duration must not be null.
            seconds = 0;
        }
        return new Date(seconds * 1000);
    }

    public static long getRemainingMillis(String duration) { return parseDuration(duration).getTime(); }

    public static void log(String message) {
        // Adds the current time in server UTC form and the device's default zone id to the
        // message.
        Log.d("DateUtils", message + " now=" + formatDateTime(getCurrentDate()) + " zone=" + TimeZone.getDefault().getID());
    }
}
