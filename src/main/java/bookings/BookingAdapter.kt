/*
 * ListAdapter for the user's booked sessions. setItems submits a fresh list, DiffUtil compares it
 * with the shown one on a background thread through SameBooking, and only changed rows are
 * rebound. Each bound row formats the booking's start twice, as a date and as a time, and wires
 * its three buttons and the row itself to the four callbacks given at construction. showDetails
 * puts the same date and time into a dialog message for one booking.
 */
package bookings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import il.DialogConfig
import il.DialogManager
import ml.DateFormatter

/** The rows of booked sessions: date and time, with Reschedule, Delete and Join; a tap on a row shows it. */
class BookingAdapter(
    private val onReschedule: (BookingSuccessResponse) -> Unit,
    private val onDelete: (BookingSuccessResponse) -> Unit,
    private val onJoin: (BookingSuccessResponse) -> Unit,
    private val onDetail: (BookingSuccessResponse) -> Unit
) : ListAdapter<BookingSuccessResponse, BookingAdapter.BookingViewHolder>(SameBooking) {

    /** Shows a copy of [items], so later changes to that list reach the rows only through here. */
    fun setItems(items: ArrayList<BookingSuccessResponse>) = submitList(ArrayList(items))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_booking, parent, false))

    override fun onBindViewHolder(holder: BookingViewHolder, position: Int) {
        val booking = getItem(position)
        // Both texts parse the same start value with PATTERN: the date uses the short weekday and
        // month name, the time a 12-hour clock with AM or PM.
        holder.date.text = DateFormatter.convert(booking.data.start, PATTERN, "EEE, MMM d, yyyy")
        holder.time.text = DateFormatter.convert(booking.data.start, PATTERN, "hh:mm a")
        // The listeners capture the booking bound now, so a reused holder always reports the
        // booking it currently shows.
        holder.reschedule.setOnClickListener { onReschedule(booking) }
        holder.delete.setOnClickListener { onDelete(booking) }
        holder.join.setOnClickListener { onJoin(booking) }
        holder.itemView.setOnClickListener { onDetail(booking) }
    }

    class BookingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws when an id is missing from item_booking, so a layout mismatch
         * fails as the holder is created rather than on first use.
         */
        val date: TextView = ViewCompat.requireViewById(view, R.id.tvBookingDate)
        val time: TextView = ViewCompat.requireViewById(view, R.id.tvBookingTime)
        val reschedule: View = ViewCompat.requireViewById(view, R.id.btnBookingReschedule)
        val delete: View = ViewCompat.requireViewById(view, R.id.btnBookingDelete)
        val join: View = ViewCompat.requireViewById(view, R.id.btnBookingJoin)
    }

    private object SameBooking : DiffUtil.ItemCallback<BookingSuccessResponse>() {
        /**
         * Rows match by booking id, so a booking whose fields change is rebound in place instead
         * of removed and inserted; contents are compared with equals.
         */
        override fun areItemsTheSame(old: BookingSuccessResponse, new: BookingSuccessResponse) = old.data.id == new.data.id
        override fun areContentsTheSame(old: BookingSuccessResponse, new: BookingSuccessResponse) = old == new
    }

    companion object {
        /**
         * Input format shared by every conversion here: local date and time, then a numeric zone
         * offset such as +0000.
         */
        private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"

        /** A message with the session's day, date and time. */
        @JvmStatic
        fun showDetails(context: Context, booking: BookingSuccessResponse) {
            // Unlike the row, the dialog spells out the full weekday name.
            val message = context.getString(
                R.string.msg_session_details,
                DateFormatter.convert(booking.data.start, PATTERN, "EEEE, MMM d, yyyy"),
                DateFormatter.convert(booking.data.start, PATTERN, "hh:mm a")
            )
            DialogManager.show(
                context,
                DialogConfig(true, true, "", message, "", "", "", R.string.ttl_proct_session, -1, R.string.ok, -1, -1, -1, null, null, null, null)
            )
        }
    }
}
