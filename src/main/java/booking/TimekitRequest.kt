package booking

import api.ApiClient
import com.google.gson.Gson
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.ApiResult

/** The requests of the booking service. */
sealed class TimekitRequest {
    /** The booking [bookingId]; [headers] carry the service's Basic authorisation. */
    data class GetBooking(val bookingId: String, val headers: MutableMap<String, String>) : TimekitRequest()
}

/** Sends booking-service requests in [CoroutineScope]s and answers on the main thread. */
class TimekitApi {
    fun execute(
        coroutineScope: CoroutineScope,
        request: TimekitRequest,
        callback: (ApiResult<BookingSuccessResponse>) -> Unit
    ) {
        coroutineScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    when (request) {
                        is TimekitRequest.GetBooking -> ApiResult.Success(
                            Gson().fromJson(
                                ApiClient.send("GET", "timekit/bookings/" + request.bookingId, request.headers),
                                BookingSuccessResponse::class.java
                            )
                        )
                    }
                } catch (e: Exception) {
                    ApiResult.Error(e)
                }
            }
            callback(result)
        }
    }
}
