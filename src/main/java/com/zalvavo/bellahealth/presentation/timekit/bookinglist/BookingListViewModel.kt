package com.zalvavo.bellahealth.presentation.timekit.bookinglist

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import app.bottomsheet.BookingDateComparator
import booking.TimekitApi
import booking.TimekitRequest
import com.google.gson.Gson
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import kotlinx.coroutines.MainScope
import livedata.LiveEvent
import ml.DateFormatter
import prefs.AppPreferences
import resource.Resource
import result.ApiResult
import sk.BookingListTypeToken
import java.util.Calendar

/**
 * The user's upcoming bookings, kept in step with the stored list, and their cancellation on the
 * booking service.
 */
class BookingListViewModel : ViewModel() {
    @JvmField
    val bookings = MutableLiveData(upcomingBookings())

    @JvmField
    val bookingsData: MutableLiveData<List<BookingSuccessResponse>> = bookings

    // Each result is delivered once: the sheet observes again each time it is shown, and must not get the last one again.
    private val cancelState = LiveEvent<Resource<BookingSuccessResponse>>()
    val bookingState: LiveData<Resource<BookingSuccessResponse>> = cancelState

    private val timekitApi = TimekitApi()

    // Not the view-model scope: the sheet keeps this view model after it is cleared, on its next showing.
    private val requestScope = MainScope()

    private val storedListListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == STORED_BOOKINGS) bookings.value = upcomingBookings()
    }

    init {
        AppPreferences.sharedPreferences.registerOnSharedPreferenceChangeListener(storedListListener)
    }

    override fun onCleared() {
        AppPreferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(storedListListener)
    }

    /**
     * Cancels [booking] on the booking service; on success drops it from the stored list and its
     * reminder. The result carries the very booking given.
     */
    fun cancelBooking(booking: BookingSuccessResponse) {
        cancelState.value = Resource.loading(booking)
        val id = booking.data.id ?: ""
        timekitApi.execute(requestScope, TimekitRequest.CancelBooking(id, TimekitRequest.authHeaders())) { result ->
            if (result is ApiResult.Error) {
                cancelState.value = Resource.error(result.exception.message, booking)
            } else {
                AppPreferences.putString(STORED_BOOKINGS, Gson().toJson(storedBookings().filter { it.data.id != id }))
                WorkManager.getInstance(AppController.instance).cancelAllWorkByTag(id)
                cancelState.value = Resource.success(booking)
            }
        }
    }

    companion object {
        const val STORED_BOOKINGS = "stored_session_booking_data"
        private const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"

        /** Every booking the app keeps. */
        @JvmStatic
        fun storedBookings(): ArrayList<BookingSuccessResponse> {
            val json = AppPreferences.getString(STORED_BOOKINGS)
            return if (json.isNullOrEmpty()) ArrayList() else Gson().fromJson(json, BookingListTypeToken().type)
        }

        /**
         * The stored bookings that have not ended, earliest first; none when the organisation has no
         * proctoring. An end that does not parse counts as past.
         */
        @JvmStatic
        fun upcomingBookings(): List<BookingSuccessResponse> {
            if (AppController.organizationCodeResp?.proctoring_enabled != true) return emptyList()
            val now = Calendar.getInstance().timeInMillis
            return storedBookings()
                .filter { (DateFormatter.parse(it.data.end, DATE_PATTERN)?.time ?: 0L) > now }
                .sortedWith(BookingDateComparator())
        }
    }
}
