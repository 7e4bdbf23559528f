/*
 * Sorts bookings by start time. A start the formatter cannot parse becomes Long.MAX_VALUE, so such
 * bookings sort last and tie with each other.
 */
package app.bottomsheet

import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import ml.DateFormatter

/** Orders bookings by their start, earliest first; a start that does not parse goes last. */
class BookingDateComparator : Comparator<BookingSuccessResponse> {
    override fun compare(first: BookingSuccessResponse, second: BookingSuccessResponse): Int =
        startOf(first).compareTo(startOf(second))

    private fun startOf(booking: BookingSuccessResponse): Long =
        DateFormatter.parse(booking.data.start, "yyyy-MM-dd'T'HH:mm:ssZ")?.time ?: Long.MAX_VALUE
}
