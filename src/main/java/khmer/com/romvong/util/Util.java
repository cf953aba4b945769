/*
 * Formats how long ago a timestamp was, as the largest nonzero unit followed by "ago". compareDate
 * parses a publish time and passes it, with the current time, to printDifference, which splits the
 * gap into units.
 */
package khmer.com.romvong.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Util {

    public static String printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        // compareDate parses in the device zone, so a UTC time reads as local time; subtracting
        // the raw offset undoes that. With the zone at UTC+7, a 10:00 UTC publish read as 10:00
        // local is 03:00 UTC; at 12:00 UTC the gap is 9 hours, and removing 7 leaves 2. The raw
        // offset does not include daylight saving.
        TimeZone tz = Calendar.getInstance().getTimeZone();
        int offsetInMsec = tz.getRawOffset();
        different -= offsetInMsec;

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        // Months count as 30 days and years as 12 of those, which is 360 days; for example 400
        // days gives "1 year ago" and 45 days gives "1 month ago".
        long monthsInMilli = 30 * daysInMilli;
        long yearsInMilli = 12 * monthsInMilli;

        long elapsedYears = different / yearsInMilli;
        different = different % yearsInMilli;

        long elapsedMonths = different / monthsInMilli;
        different = different % monthsInMilli;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        String time_elapsed = elapsedYears > 0 ? (elapsedYears + (elapsedYears == 1 ? " year" : " years"))
                : elapsedMonths > 0 ? (elapsedMonths + (elapsedMonths == 1 ? " month" : " months"))
                : elapsedDays > 0 ? (elapsedDays + (elapsedDays == 1 ? " day" : " days"))
                : elapsedHours > 0 ? (elapsedHours + (elapsedHours == 1 ? " hour" : " hours"))
                : elapsedMinutes > 0 ? (elapsedMinutes + (elapsedMinutes == 1 ? " minute" : " minutes"))
                : elapsedSeconds > 0 ? (elapsedSeconds + (elapsedSeconds == 1 ? " second" : " seconds"))
                : "";
        // Under one second no unit matches, and the result is just " ago".
        return time_elapsed + " ago";
    }

    public static String compareDate(String dateString) {
        // The pattern stops at seconds, and parse ignores trailing text such as a "Z" or fraction;
        // text that doesn't parse gives null.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = dt.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Date toDate = Calendar.getInstance().getTime();

        return printDifference(date, toDate);
    }

}
