/*
 * Defines the vaccine service's requests as a sealed class and runs them through VaccineApi.
 * execute starts a coroutine in the caller's scope and does the blocking HTTP call and the JSON
 * parsing on the IO dispatcher. It hands back either a Success with the parsed providers or an
 * Error with the exception. Because the class is sealed, each new request type needs a branch in
 * execute's when.
 */
package api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvavo.bellahealth.model.local.InternalVaccineProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.ApiResult

/** The requests of the vaccine service. */
sealed class VaccineRequest {
    /** The vaccines the user may pick; [headers] carry the user's Bearer token. */
    data class GetVaccineProviders(val headers: MutableMap<String, String>) : VaccineRequest()
}

/** Sends vaccine-service requests in [CoroutineScope]s and answers on the main thread. */
class VaccineApi {
    fun execute(
        coroutineScope: CoroutineScope,
        request: VaccineRequest,
        callback: (ApiResult<ArrayList<InternalVaccineProvider>>) -> Unit
    ) {
        coroutineScope.launch {
            // The network work runs on IO; the callback below runs back on the scope's own
            // dispatcher, after withContext returns.
            val result = withContext(Dispatchers.IO) {
                try {
                    when (request) {
                        is VaccineRequest.GetVaccineProviders -> ApiResult.Success(
                            Gson().fromJson<ArrayList<InternalVaccineProvider>>(
                                ApiClient.send("GET", "vaccine/providers", request.headers),
                                object : TypeToken<ArrayList<InternalVaccineProvider>>() {}.type
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Network failures, error statuses and malformed JSON all end here as an Error
                    // rather than escaping the coroutine.
                    ApiResult.Error(e)
                }
            }
            callback(result)
        }
    }
}
