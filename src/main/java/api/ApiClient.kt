/*
 * Makes one HTTP request to the app's service and returns the response body as text; any non-2xx
 * status becomes an IOException. The path is appended directly to the base URL from the build
 * config. Every call opens and closes its own connection, and no state is kept between calls.
 */
package api

import com.bellalovesme.health.qvue.android.BuildConfig
import com.google.gson.JsonParser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Blocking JSON-over-HTTP calls to the app's services at BuildConfig.API_BASE_URL; call it off the main thread. */
object ApiClient {
    /**
     * Ten seconds, applied both to connecting and to reading.
     */
    private const val TIMEOUT_MILLIS = 10000

    /** The body of a 2xx answer; any other status throws an IOException carrying the service's message. */
    @Throws(IOException::class)
    fun send(method: String, path: String, headers: Map<String, String>, body: String? = null): String {
        val connection = URL(BuildConfig.API_BASE_URL + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // The body is written as UTF-8 bytes, matching the charset in the header.
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val status = connection.responseCode
            // Statuses of 400 and above carry their body on the error stream. Either stream may be
            // null, which gives an empty text.
            val text = (if (status >= 400) connection.errorStream else connection.inputStream)
                ?.use { String(it.readBytes()) } ?: ""
            // A 1xx or 3xx status also throws here. For example, a 404 with the body {"error":"Not
            // found"} throws "Not found", and a 500 with a plain-text body throws "HTTP 500".
            if (status !in 200..299) throw IOException(errorMessage(text) ?: "HTTP $status")
            return text
        } finally {
            // Runs on success and on every throw, so the connection is always released.
            connection.disconnect()
        }
    }

    /**
     * Any body that is not a JSON object holding a string "error" gives null. Gson's parse and
     * type errors are RuntimeExceptions and are caught here.
     */
    private fun errorMessage(text: String): String? = try {
        JsonParser.parseString(text).asJsonObject.get("error")?.asString
    } catch (e: RuntimeException) {
        null
    }
}
