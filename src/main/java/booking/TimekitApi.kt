/*
 * Client for the booking service. execute runs send on the IO dispatcher inside the caller's scope
 * and delivers an ApiResult on the scope's own dispatcher. send prefixes the path with timekit/,
 * adds a JSON Accept header, turns the body into JSON with Gson, and reads the reply into a
 * BookingSuccessResponse, throwing IOException when the reply has no data.
 */
package booking

import api.ApiClient
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.ApiResult
import java.io.IOException

/** The booking service's REST client, at the app's service address. */
class TimekitApi {
    private val gson = Gson()

    /** Sends [request] off the main thread and hands its result to [callback] in [coroutineScope]. */
    fun execute(
        coroutineScope: CoroutineScope,
        request: TimekitRequest,
        callback: (ApiResult<BookingSuccessResponse>) -> Unit
    ): Job = coroutineScope.launch {
        val result = withContext(Dispatchers.IO) {
            try {
                // Only IOException becomes ApiResult.Error; any other exception leaves the
                // coroutine without calling callback.
                ApiResult.Success(send(request))
            } catch (e: IOException) {
                ApiResult.Error(e)
            }
        }
        callback(result)
    }

    /** Sends [request] and reads the booking it answers; a failure throws with the service's message. */
    fun send(request: TimekitRequest): BookingSuccessResponse {
        // The plus builds a new map, so the caller's headers are left unchanged, and this Accept
        // entry replaces any Accept the caller gave.
        val text = ApiClient.send(
            request.method, "timekit/" + request.path, request.headers + ("Accept" to "application/json"),
            request.body?.let { gson.toJson(it) }
        )
        // Text that is not JSON, or JSON that is not an object, gives null and is reported below
        // like a reply without data.
        val answer = try {
            JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: RuntimeException) {
            null
        }
        if (answer == null || !answer.has("data")) {
            // The error field becomes the message only if it is a primitive; for example
            // {"error":"slot taken"} throws IOException("slot taken").
            throw IOException(answer?.get("error")?.takeIf { it.isJsonPrimitive }?.asString ?: "The answer holds no booking")
        }
        return gson.fromJson(answer, BookingSuccessResponse::class.java)
    }
}
