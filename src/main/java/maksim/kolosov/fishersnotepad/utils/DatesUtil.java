/*
 * Formats dates with the device's primary locale, and reads the default time zone's offset from
 * UTC in milliseconds.
 */
package maksim.kolosov.fishersnotepad.utils;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DatesUtil {

    public static String getFormattedDateString(Context context, Date date) {
        SimpleDateFormat dateFormat;
        // MMMM spells out the full month name in the chosen locale.
        String dateFormatPattern = "dd MMMM yyyy";
        // Configuration.getLocales exists from API 24 on, and older versions fall back to the
        // single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            dateFormat = new SimpleDateFormat(dateFormatPattern, context.getResources().getConfiguration().getLocales().get(0));
        } else {
            dateFormat = new SimpleDateFormat(dateFormatPattern, context.getResources().getConfiguration().locale);
        }
        return dateFormat.format(date);
    }

    public static String getFormattedDateString(Context context, Date date, String pattern) {
        SimpleDateFormat dateFormat;
        if (Build.VERSION.SDK_INT >= 24) {
            dateFormat = new SimpleDateFormat(pattern, context.getResources().getConfiguration().getLocales().get(0));
        } else {
            dateFormat = new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale);
        }
        return dateFormat.format(date);
    }

    /**
     * The offset is taken at the current instant, so it includes daylight saving if that is in
     * effect now.
     */
    public static int getTimezoneOffset() {
        int timezoneOffset = TimeZone.getDefault().getOffset(new Date().getTime());
        return timezoneOffset;
    }

    public static int getTimezoneOffset(long timeInMillis) {
        // Using the given instant means the offset reflects daylight saving on that date, not
        // today.
        int timezoneOffset = TimeZone.getDefault().getOffset(timeInMillis);
        return timezoneOffset;
    }
}
