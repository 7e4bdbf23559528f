/*
 * Reads the booking list kept as JSON in preferences: refresh() takes the first upcoming booking,
 * makes it the app-wide current booking and publishes it, while getBooking and getBookingData look
 * one up by id. Two event streams carry booking-service messages, which clearEvents() drops.
 */
package com.zalvavo.bellahealth.presentation.scheduleSession

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import com.zalvavo.bellahealth.model.remote.timekit.Data
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import com.zalvavo.bellahealth.presentation.timekit.bookinglist.BookingListViewModel
import prefs.AppPreferences
import livedata.Event

/** The user's booked proctored sessions, as stored under "stored_session_booking_data", and the next one. */
class ScheduleSessionViewModel : ViewModel() {
    /** The next upcoming booking, or null. */
    @JvmField
    val sessionState = MutableLiveData<BookingSuccessResponse?>()

    @JvmField
    val hasBooking = MutableLiveData<Boolean>()

    /** Reads the stored bookings again; the next one becomes the app's current booking. */
    fun refresh() {
        val next = BookingListViewModel.upcomingBookings().firstOrNull()
        // Stored in AppController, so other screens see the same current booking.
        AppController.bookingSuccessResponse = next
        // Set before sessionState, so observers of sessionState already find hasBooking current.
        hasBooking.value = next != null
        sessionState.value = next
    }

    /** The stored booking with this id, or null. */
    fun getBooking(id: String?): BookingSuccessResponse? {
        // Nothing stored gives null; the list is parsed afresh on each call.
        val json = AppPreferences.getString("stored_session_booking_data") ?: return null
        val bookings: List<BookingSuccessResponse>? =
            Gson().fromJson(json, object : TypeToken<List<BookingSuccessResponse>>() {}.type)
        // A null id matches nothing; with stored bookings of ids "a" and "b" and id "b", the
        // second one is returned.
        return bookings?.firstOrNull { id != null && it.data.id == id }
    }

    /** The booked session of this id; by default the current test's booking. */
    @JvmOverloads
    fun getBookingData(bookingId: String? = AppPreferences.getString("current_test_booking_id")): Data? =
        getBooking(bookingId)?.data

    /** Messages of the booking service (the session's token expired, where to go next); read once each. */
    val expiredTokenEventListener = MutableLiveData<Event<String>>()
    val navigationCommandEventListener = MutableLiveData<Event<String>>()

    /** Forgets the messages not yet read. */
    fun clearEvents() {
        // Null rather than a new event, so an observer attached later has nothing to act on.
        expiredTokenEventListener.value = null
        navigationCommandEventListener.value = null
    }

    companion object {
        const val CITY_NOT_FOUND = "CITY_NOT_FOUND"
    }
}
