/*
 * DateUtils converts dates between three text shapes (day/month/year, the server pattern with a
 * numeric offset, and a compact pattern for substitutions) and Joda or java.util types, and
 * formats dates differently depending on the default locale. It also queries stored MatchDay rows
 * through ActiveAndroid, comparing their Date columns against the current time in millis.
 * getCurrentMatchdayWrapper picks the matchday to show and a status for it, and
 * getUnsubmittedLineUpWarningMessage branches on one of those same status values: STATUS_NONE
 * versus any other. The resulting warning text comes from string resources filled with
 * locale-formatted dates.
 */
package it.ixdevex.fantaseriea.utils;

import android.preference.PreferenceManager;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.MutableDateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {

    /**
     * The parsed value is midnight in the default zone, and Z prints that zone's offset. For
     * example, "05/03/2017" with a +01:00 default zone gives "2017-03-05T00:00:00.000+0100".
     */
    public static String convertClassicDateStringToISO8601(String date) {
        String classicDatePattern = "dd/MM/yyyy";
        String serverDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

        DateTime dateTime = DateTimeFormat.forPattern(classicDatePattern).parseDateTime(date);
        DateTimeFormatter dtf = DateTimeFormat.forPattern(serverDatePattern);
        String formattedDate = dtf.print(dateTime);

        return formattedDate;
    }

    /**
     * Here the trailing Z is a literal letter, not an offset, so the instant is first moved to UTC
     * to make that letter true. For example, 10:30 at +02:00 prints as "...T08:30:00.000Z".
     */
    public static String getIsoFromDate(Date date) {
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        DateTime dateTime = new DateTime(date);
        dateTime = dateTime.withZone(DateTimeZone.UTC);
        DateTimeFormatter dtf = DateTimeFormat.forPattern(pattern);
        String formattedDate = dtf.print(dateTime);

        return formattedDate;
    }

    /**
     * The input must carry an offset for Z. The parsed instant is shown in the default zone, so
     * the printed day can differ from the day written in the string:
     * "2017-03-05T23:30:00.000-0500" in a +01:00 zone prints "06/03/2017".
     */
    public static String convertISO8601DateStringToClassic(String date) {
        String classicDatePattern = "dd/MM/yyyy";
        String serverDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

        DateTime dateTime = DateTimeFormat.forPattern(serverDatePattern).parseDateTime(date);
        DateTimeFormatter dtf = DateTimeFormat.forPattern(classicDatePattern);
        String formattedDate = dtf.print(dateTime);

        return formattedDate;
    }

    /**
     * Prints the current instant in the default zone with its offset, in the same pattern the
     * other methods parse.
     */
    public static String getCurrentDateTimeISO8601() {
        String serverDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

        DateTime dateTime = new DateTime();

        DateTimeFormatter dtf = DateTimeFormat.forPattern(serverDatePattern);
        String formattedDate = dtf.print(dateTime);

        return formattedDate;
    }

    /**
     * Each string's own offset fixes its instant. The Period is split into the standard fields,
     * years down to millis, and its fields are negative when endDate is before startDate.
     */
    public static Period getDifferenceBetweenTwoDates(String startDate, String endDate) {

        String serverDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        DateTimeFormatter dtf = DateTimeFormat.forPattern(serverDatePattern);

        DateTime dateTime1 = dtf.parseDateTime(startDate);
        DateTime dateTime2 = dtf.parseDateTime(endDate);

        return new Period(dateTime1, dateTime2);
    }

    /**
     * The offset written in the string decides the instant, so the result is millis since the
     * epoch in UTC.
     */
    public static long getMillisFromISO8601Date(String date) {
        String serverDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        final DateTimeFormatter dtf = DateTimeFormat.forPattern(serverDatePattern);

        DateTime dateTime = dtf.parseDateTime(date);

        return dateTime.getMillis();
    }

    /**
     * parseLocalDateTime drops the offset, so only the wall-clock fields are compared.
     * "10:00+0200" is not before "09:30+0000" here, even though its instant (08:00 UTC) is
     * earlier.
     */
    public static boolean isISO8601DateBefore(String date1, String date2) {
        String serverDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        final DateTimeFormatter dtf = DateTimeFormat.forPattern(serverDatePattern);

        LocalDateTime datetime1 = dtf.parseLocalDateTime(date1);
        LocalDateTime datetime2 = dtf.parseLocalDateTime(date2);

        return datetime1.isBefore(datetime2);
    }

    public static Date getLocalJavaDateFromISO(String date) {
        String serverDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        // The formatter's UTC zone only applies to the parse result. The returned Date holds the
        // instant given by the string's own offset.
        final DateTimeFormatter dtf = DateTimeFormat.forPattern(serverDatePattern).withZoneUTC();

        MutableDateTime dateTimeInZone = dtf.parseMutableDateTime(date);
        dateTimeInZone.setZone(DateTimeZone.getDefault());

        return dateTimeInZone.toDate();
    }

    public static Date getLocalSubsJavaDateFromISO(String subDate) {
        // Substitution dates use a different format
        String serverSubsDatePattern = "yyyyMMdd'T'HHmmss.SSSZ";
        // Same as getLocalJavaDateFromISO but without separators, e.g. "20170305T143000.000+0100".
        final DateTimeFormatter dtf = DateTimeFormat.forPattern(serverSubsDatePattern).withZoneUTC();

        MutableDateTime dateTimeInZone = dtf.parseMutableDateTime(subDate);
        dateTimeInZone.setZone(DateTimeZone.getDefault());

        return dateTimeInZone.toDate();
    }

    /**
     * Get a user-friendly month name from the month number
     *
     * @param monthNumber the index of the month in the month names array
     * @return the name of the month matching the input number, based on the
     * current device language
     */
    public static String getMonthNameFromNumber(int monthNumber) {

        // monthNumber is used directly as the array index, so a value outside the array's bounds
        // throws ArrayIndexOutOfBoundsException.
        String[] monthNames = App.getContext().getResources().getStringArray(R.array.month_names);
        return monthNames[monthNumber];
    }

    /**
     * Get both the matchday and the status of the current fantasy championship, based on the current date.
     *
     * @return a wrapper holding the current matchday and its status
     */
    public static MatchdayWrapper getCurrentMatchdayWrapper() {
        MatchdayWrapper matchdayWrapper;
        DashboardActivity.MatchdayStatus currentStatus;
        MatchDay currentMatchday = null;

        Date current = new Date();
        //retrieve current championship
        String currentChampString = PreferenceManager.getDefaultSharedPreferences(App.getContext()).getString("it.ixdevex.fantaseriea.utils.SharedPref.CURRENT_CHAMPIONSHIP", "");

        // A missing championship preference yields "", which is then matched literally. This query
        // selects matchdays whose startDate..finalDate window contains now; if several overlap,
        // the highest day number comes first and is used.
        List<MatchDay> matchday = new Select().from(MatchDay.class)
                .where("championship = ? AND startDate <= ? AND finalDate >= ?", currentChampString, current.getTime(), current.getTime())
                .orderBy("day DESC")
                .execute();

        //If there is a matching matchday set that as presented. Else fall back to the next or the previous matchday
        if (matchday != null && !matchday.isEmpty()) {

            //Calculate the status of the matchday
            currentStatus = DashboardActivity.MatchdayStatus.STATUS_PRE;
            // The window lastDeployDate..endDate, both ends inclusive, is LIVE, and strictly
            // between endDate and finalDate is POST. Anything else stays PRE: before
            // lastDeployDate, or exactly at finalDate. For example, now equal to endDate is LIVE,
            // and one millisecond later is POST.
            if ((current.after(matchday.get(0).lastDeployDate) && current.before(matchday.get(0).endDate))
                    || current.equals(matchday.get(0).lastDeployDate) || current.equals(matchday.get(0).endDate)) {
                currentStatus = DashboardActivity.MatchdayStatus.STATUS_LIVE;
            } else if (current.after(matchday.get(0).endDate) && current.before(matchday.get(0).finalDate)) {
                currentStatus = DashboardActivity.MatchdayStatus.STATUS_POST;
            }
            matchdayWrapper = new MatchdayWrapper(matchday.get(0), currentStatus);

        } else {
            //No matchday could be identified: try to show a day in the current championship as fallback interface

            //Try and retrieve the next matchday
            List<MatchDay> nextMatchdays = new Select().from(MatchDay.class)
                    .where("championship = ? AND startDate > ?", currentChampString, current.getTime())
                    .orderBy("day ASC")
                    .execute();

            // Fallback order: the lowest-numbered matchday starting after now, else the
            // highest-numbered one that has already ended. If neither exists, the wrapper holds a
            // null matchday, always with STATUS_NONE.
            if (nextMatchdays != null && !nextMatchdays.isEmpty()) {

                //next matchday found, use it as the current one to display
                currentMatchday = nextMatchdays.get(0);

            } else {
                //no next matchday, retrieve the last one before today
                List<MatchDay> previousMatchdays = new Select().from(MatchDay.class)
                        .where("championship = ? AND endDate < ?", currentChampString, current.getTime())
                        .orderBy("day DESC")
                        .execute();

                if (previousMatchdays != null && !previousMatchdays.isEmpty()) {
                    currentMatchday = previousMatchdays.get(0);
                }

            }
            matchdayWrapper = new MatchdayWrapper(currentMatchday, DashboardActivity.MatchdayStatus.STATUS_NONE);
        }
        return matchdayWrapper;
    }

    public static String getUnsubmittedLineUpWarningMessage(int matchdayToDeployNumber, DashboardActivity.MatchdayStatus status){

        String currentChampionship = GeneralUtilityClasses.getCurrentChampionship();
        Date current = new Date();
        String bodyContent = "";


        // Looks up the row for matchdayToDeployNumber in the championship returned by
        // GeneralUtilityClasses. This row is only read in the STATUS_NONE branch.
        MatchDay toDeployLocaleDate = new Select().from(MatchDay.class)
                .where("championship = ? AND day = ?", currentChampionship, matchdayToDeployNumber)
                .executeSingle();

        //Check the status of the current matchday
        //if the status is POST, PRE, LIVE the matchday to deploy is the next matchday.
        if(status.equals(DashboardActivity.MatchdayStatus.STATUS_NONE)){

            //If it's the last matchday
            if(current.after(toDeployLocaleDate.endDate)) {

                //Championship is over! No issues
                bodyContent = App.getContext().getResources().getString(R.string.championship_over);

            } else if(current.before(toDeployLocaleDate.startDate)) {

                //It's too early for deploying
                //Date pattern depends on the language
                SimpleDateFormat formatter = null;
                // Both the Italian language and Italy's locale put the day before the month
                // ("domenica 5 marzo"). Every other locale gets "Sunday March 5".
                if(Locale.getDefault().equals(Locale.ITALY) || Locale.getDefault().equals(Locale.ITALIAN)){
                    formatter = new SimpleDateFormat("EEEE d MMMM", Locale.getDefault());
                } else {
                    formatter = new SimpleDateFormat("EEEE MMMM d", Locale.getDefault());
                }
                // If now falls between startDate and endDate, neither branch runs and the method
                // returns an empty string.
                String deployDateString = formatter.format(toDeployLocaleDate.startDate);

                bodyContent = App.getContext().getResources().getString(R.string.championship_deploy_available_from, deployDateString);
            }

        } else { //Status POST, PRE or LIVE; we know the deploy date!
            //Retrieve the matchday we need to deploy to
            MatchDay nextMatchdayToDeployToLocaleDate = new Select().from(MatchDay.class)
                    .where("championship = ? AND day = ?", currentChampionship, matchdayToDeployNumber + 1)
                    .executeSingle();

            // For PRE, LIVE and POST, the message refers to the matchday numbered one higher. A
            // missing row, or one without a startDate, is treated as the last round.
            if (nextMatchdayToDeployToLocaleDate != null && nextMatchdayToDeployToLocaleDate.startDate != null) {

                int nextMatchdayToDeployToNumber = nextMatchdayToDeployToLocaleDate.day;

                Calendar calendar = new GregorianCalendar();
                calendar.setTime(nextMatchdayToDeployToLocaleDate.startDate);
                SimpleDateFormat formatter = null;

                //Date pattern depends on the language
                if(Locale.getDefault().equals(Locale.ITALY) || Locale.getDefault().equals(Locale.ITALIAN)){
                    formatter = new SimpleDateFormat("EEEE d MMMM",Locale.getDefault());
                } else {
                    formatter = new SimpleDateFormat("EEEE MMMM d", Locale.getDefault());
                }
                String deployDateString = formatter.format(calendar.getTime());

                // Format arguments are, in order, the localized start-date string and the next
                // matchday's number.
                bodyContent = App.getContext().getString(R.string.lineup_deployment_forbidden_dialog_content,deployDateString,nextMatchdayToDeployToNumber);
            } else {
                //No following matchday: this is the last round
                bodyContent = App.getContext().getResources().getString(R.string.lineup_deployment_forbidden_last_round);
            }
        }

        return bodyContent;
    }

    public static String getFormattedDate(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        SimpleDateFormat formatter = null;

        // Only the bare English language locale matches, so en_US falls to the day-first form. For
        // example, "March 05 2017" versus "05 March 2017".
        if(Locale.getDefault().equals(Locale.ENGLISH)){
            formatter = new SimpleDateFormat("MMMM dd yyyy", Locale.getDefault());
        } else {
            formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        }

        return formatter.format(calendar.getTime());
    }

    public static String getFormattedTime(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        SimpleDateFormat formatter = null;

        // As with getFormattedDate, only the bare English locale gets 12-hour time with a marker
        // ("02:30 PM"); all others get 24-hour "14:30".
        if(Locale.getDefault().equals(Locale.ENGLISH)){
            formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        } else {
            formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        }

        return formatter.format(calendar.getTime());
    }

    public static String getFeaturedNotificationsDateString(Date date) {

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        SimpleDateFormat formatter = null;

        //Date pattern depends on the language
        if(!Locale.getDefault().equals(Locale.ITALY) && !Locale.getDefault().equals(Locale.ITALIAN)){
            formatter = new SimpleDateFormat("MMMM d, yyyy",Locale.getDefault());
        } else {
            formatter = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        }

        return formatter.format(calendar.getTime());
    }
}
