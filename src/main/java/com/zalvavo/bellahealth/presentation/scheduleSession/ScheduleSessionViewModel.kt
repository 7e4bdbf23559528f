package com.zalvavo.bellahealth.presentation.scheduleSession

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import com.zalvavo.bellahealth.model.remote.timekit.Data
import prefs.AppPreferences

/** The booked proctor sessions, as stored under "stored_session_booking_data". */
class ScheduleSessionViewModel : ViewModel() {

    /** The stored booking with this id, or null. */
    fun getBooking(id: String?): BookingSuccessResponse? {
        val json = AppPreferences.getString("stored_session_booking_data") ?: return null
        val bookings: List<BookingSuccessResponse>? =
            Gson().fromJson(json, object : TypeToken<List<BookingSuccessResponse>>() {}.type)
        return bookings?.firstOrNull { id != null && it.data.id == id }
    }

    /** The booked session of this id; by default the current test's booking. */
    @JvmOverloads
    fun getBookingData(bookingId: String? = AppPreferences.getString("current_test_booking_id")): Data? =
        getBooking(bookingId)?.data
}
