/*
 * Converts between text, java.util.Date and Joda DateTime with Joda pattern formatters. Overloads
 * without a pattern fall back to serverZDatePattern, whose offset suffix keeps the instant
 * unambiguous, and parsing into a DateTime defaults to UTC unless a zone is given.
 */
package com.callaren.androidarsenal.core;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeUtils {

    private static final String serverDatePattern = "yyyy-MM-dd'T'HH:mm:ss";

    private static final String serverZDatePattern = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Joda prints ZZ as an offset with a colon, such as +01:00, where Z prints +0100.
     */
    private static final String serverZZDatePattern = "yyyy-MM-dd'T'HH:mm:ssZZ";


    public static Date stringToDate(String dateString) {

        return stringToDate(dateString, serverZDatePattern);
    }


    public static Date stringToDate(String dateString, String dateFormat) {

        // Text that does not match the pattern makes parseDateTime throw IllegalArgumentException.
        // Text without an offset is read in the JVM default zone.
        return DateTimeFormat.forPattern(dateFormat).parseDateTime(dateString).toDate();
    }

    public static String dateToString(Date date) {

        return dateToString(date, serverZDatePattern);
    }

    public static String dateToString(Date date, String dateFormat) {

        DateTimeFormatter formatter = DateTimeFormat.forPattern(dateFormat);

        // new DateTime(date) uses the default zone, so the output shows device-local time. Joda
        // treats a null date as the current instant.
        return formatter.print(new DateTime(date));
    }

    public static String dateToString(Date date, String dateFormat, DateTimeZone timeZone) {

        DateTimeFormatter formatter = DateTimeFormat.forPattern(dateFormat).withZone(timeZone);

        // withZone converts the instant before printing: 12:00 UTC in a +01:00 zone prints as
        // 13:00:00+0100 under the default pattern.
        return formatter.print(new DateTime(date));
    }

    public static String getStringFromDateTime() {

        return getStringFromDateTime(DateTime.now());
    }

    public static String getStringFromDateTime(DateTime dateTime) {

        return getStringFromDateTime(dateTime, serverZDatePattern);
    }

    public static String getStringFromDateTime(DateTime dateTime, String dateFormat) {

        return DateTimeFormat.forPattern(dateFormat).print(dateTime);
    }


    public static String getStringFromDateTime(DateTime dateTime, String dateFormat, DateTimeZone timeZone) {

        return DateTimeFormat.forPattern(dateFormat).withZone(timeZone).print(dateTime);
    }

    public static DateTime getDateTimeFromString(String dateString) {

        // Fields are converted into UTC, so "T10:00:00+0200" yields a DateTime at 08:00 UTC that
        // still represents the same instant.
        return getDateTimeFromString(dateString, serverZDatePattern, DateTimeZone.UTC);
    }

    public static DateTime getDateTimeFromString(String dateString, String format) {

        return getDateTimeFromString(dateString, format, DateTimeZone.UTC);
    }

    public static DateTime getDateTimeFromString(String dateString, String format, DateTimeZone timeZone) {

        return DateTimeFormat.forPattern(format).withZone(timeZone).parseDateTime(dateString);
    }

    public static Period getDifferenceBetweenTwoDates(String d1, String d2, String format) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(format);

        DateTime date1 = formatter.parseDateTime(d1);
        DateTime date2 = formatter.parseDateTime(d2);
        // Period splits the span into fields such as 1 hour 30 minutes rather than total
        // milliseconds. Its fields are negative when d2 is earlier than d1.
        Period period = new Period(date1, date2);

        return period;
    }

}
