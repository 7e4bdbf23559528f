/*
 * Gives the start of a date's day as a Calendar.
 */
package dates

import java.util.Calendar
import java.util.Date

object DateUtils {
    /** [date] at 00:00:00.000 of its day. */
    fun startOfDay(date: Date): Calendar = Calendar.getInstance().apply {
        // Uses the default time zone, so 15:42:07.123 becomes 00:00:00.000 of that local day.
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
