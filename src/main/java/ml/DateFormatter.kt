package ml

import java.util.Calendar
import java.util.Date

/** Date conversions the screens share. */
object DateFormatter {
    fun toCalendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }
}
