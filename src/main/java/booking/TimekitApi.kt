package booking

import com.bellalovesme.health.qvue.android.BuildConfig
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
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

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
                ApiResult.Success(send(request))
            } catch (e: IOException) {
                ApiResult.Error(e)
            }
        }
        callback(result)
    }

    /** Sends [request] and reads the booking it answers; a failure status throws with the service's message. */
    fun send(request: TimekitRequest): BookingSuccessResponse {
        val base = BuildConfig.API_BASE_URL.let { if (it.endsWith("/")) it else "$it/" }
        val connection = URL(base + "timekit/" + request.path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.method
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.setRequestProperty("Accept", "application/json")
            request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            request.body?.let { body ->
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(gson.toJson(body).toByteArray(StandardCharsets.UTF_8)) }
            }
            val status = connection.responseCode
            val stream = if (status >= 400) connection.errorStream else connection.inputStream
            val text = stream?.use { String(it.readBytes(), StandardCharsets.UTF_8) } ?: ""
            val answer = try {
                JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
            } catch (e: RuntimeException) {
                null
            }
            if (status !in 200..299 || answer == null || !answer.has("data")) {
                throw IOException(answer?.get("error")?.takeIf { it.isJsonPrimitive }?.asString ?: "HTTP $status")
            }
            return gson.fromJson(answer, BookingSuccessResponse::class.java)
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10000
    }
}
