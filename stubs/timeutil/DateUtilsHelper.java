// Stand-in for the chat SDK's date helper (the SDK is not served): a shared calendar and date formatting.
package timeutil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtilsHelper {
    /** One calendar for the main thread's date arithmetic. */
    public static Calendar calendar = Calendar.getInstance();

    private DateUtilsHelper() {
    }

    /** The time written with the pattern; the style is not used. */
    public static String formatDate(String pattern, int style, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
