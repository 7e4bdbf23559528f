/*
 * Sealed set of the three booking calls the client can send. Each subclass fixes its HTTP method
 * and builds its path from the booking id. Only CreateBooking carries a body, with the names
 * nested under customer; the others keep body null, so the client passes null as the body.
 */
package booking

import android.util.Base64
import java.nio.charset.StandardCharsets

/** A call to the booking service: its method, path under the service's address, headers and body. */
sealed class TimekitRequest(val method: String, val path: String, val headers: MutableMap<String, String>) {
    open val body: Map<String, Any?>? = null

    class GetBooking(bookingId: String, headers: MutableMap<String, String>) :
        TimekitRequest("GET", "bookings/$bookingId", headers)

    class CreateBooking(
        start: String,
        end: String,
        firstName: String,
        lastName: String,
        headers: MutableMap<String, String>
    ) : TimekitRequest("POST", "bookings", headers) {
        override val body: Map<String, Any?> = mapOf(
            "start" to start,
            "end" to end,
            "customer" to mapOf("first_name" to firstName, "last_name" to lastName)
        )
    }

    class CancelBooking(bookingId: String, headers: MutableMap<String, String>) :
        TimekitRequest("PUT", "bookings/$bookingId/cancel", headers)

    companion object {
        /** The service's Basic authorization with the app's key. */
        @JvmStatic
        fun authHeaders(): MutableMap<String, String> = mutableMapOf(
            "Authorization" to "Basic " + Base64.encodeToString(
                ":YOUR_TIMEKIT_API_KEY".toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP
            )
        )
    }
}
