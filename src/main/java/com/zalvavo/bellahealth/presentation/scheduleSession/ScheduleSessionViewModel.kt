package com.zalvavo.bellahealth.presentation.scheduleSession

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import com.zalvavo.bellahealth.presentation.timekit.bookinglist.BookingListViewModel

/** The user's next proctored session, if one is booked. */
class ScheduleSessionViewModel : ViewModel() {
    /** The next upcoming booking, or null. */
    @JvmField
    val sessionState = MutableLiveData<BookingSuccessResponse?>()

    @JvmField
    val hasBooking = MutableLiveData<Boolean>()

    /** Reads the stored bookings again; the next one becomes the app's current booking. */
    fun refresh() {
        val next = BookingListViewModel.upcomingBookings().firstOrNull()
        AppController.bookingSuccessResponse = next
        hasBooking.value = next != null
        sessionState.value = next
    }
}
