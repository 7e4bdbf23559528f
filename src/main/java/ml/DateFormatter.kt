/*
 * Parses and formats date text with a new US-locale SimpleDateFormat on every call, so no
 * formatter is shared between threads.
 */
package ml

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date conversions the screens share. */
object DateFormatter {
    fun toCalendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    /** The date [text] holds in [pattern], or null when it does not parse. */
    fun parse(text: String?, pattern: String): Date? = try {
        // Text that cannot be parsed gives null instead of an exception; SimpleDateFormat is
        // lenient, so out-of-range fields roll over, and text after a valid date is ignored.
        if (text == null) null else SimpleDateFormat(pattern, Locale.US).parse(text)
    } catch (e: ParseException) {
        null
    }

    /** [text] read in [inPattern] and written in [outPattern]; "" when it does not parse. */
    fun convert(text: String?, inPattern: String, outPattern: String): String =
        parse(text, inPattern)?.let { SimpleDateFormat(outPattern, Locale.US).format(it) } ?: ""
}
