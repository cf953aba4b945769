package khmer.com.romvong.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UtilTest {

    private static final long HOUR = 3600 * 1000L;
    private static final long DAY = 24 * HOUR;
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static String ago(long millis) {
        return Util.printDifference(new Date(0), new Date(millis));
    }

    @Test
    public void printDifferenceNamesOnlyTheLargestUnit() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("1 day ago", ago(DAY + 5 * HOUR));
        assertEquals("2 days ago", ago(2 * DAY));
        assertEquals("1 month ago", ago(45 * DAY));
        assertEquals("1 year ago", ago(400 * DAY));
        assertEquals("5 minutes ago", ago(5 * 60 * 1000L + 999));
        assertEquals(" ago", ago(999));
        assertEquals(" ago", ago(-DAY));
    }

    @Test
    public void compareDateMeasuresAUtcTimestampFromNowInAnyZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+07:00"));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("3 hours ago", Util.compareDate(utc.format(new Date(System.currentTimeMillis() - 3 * HOUR - 60000))));
        assertNull(Util.compareDate("yesterday"));
    }
}
