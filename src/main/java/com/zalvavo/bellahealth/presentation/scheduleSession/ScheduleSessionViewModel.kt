package com.zalvavo.bellahealth.presentation.scheduleSession

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import prefs.AppPreferences

/** The user's booked sessions, as stored under "stored_session_booking_data". */
class ScheduleSessionViewModel : ViewModel() {
    /** The stored booking whose id is [id], or null. */
    fun getBooking(id: String?): BookingSuccessResponse? {
        val stored = AppPreferences.getString("stored_session_booking_data")
        if (id == null || stored.isNullOrEmpty()) return null
        return Gson().fromJson(stored, Array<BookingSuccessResponse>::class.java).firstOrNull { it.data.id == id }
    }
}
