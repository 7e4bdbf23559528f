package ml

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date conversions the screens share. */
object DateFormatter {
    fun toCalendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    /** [text] read with [pattern], or null when it does not fit. */
    fun parse(text: String, pattern: String): Date? = try {
        SimpleDateFormat(pattern, Locale.US).parse(text)
    } catch (e: ParseException) {
        null
    }
}
