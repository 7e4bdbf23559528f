/*
 * Reads and writes the signed-in user's data in Firestore, keyed by the user id, fetches video
 * lists through ApiClient and uploads photos by HTTP PUT. The ApiClient and upload work runs on
 * one shared cached thread pool through Tasks.call. Every callback runs once on the main thread,
 * the default for task listeners. The Firestore calls report failures as ApiResult.Error, while
 * the thread-pool calls turn any failure into null.
 */
package jj

import api.ApiClient
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvavo.bellahealth.data.firebase.entity.VaccineSubmitReq
import result.ApiResult
import java.util.concurrent.Executors
import javax.inject.Inject

/** The signed-in user's data (vaccine record, answers) and the lists of video addresses. */
class FirebaseRepository @Inject constructor() {

    /** The addresses of the video list [key], in order; null when they cannot be had. Answers on the main thread. */
    fun fetchVideoUrls(key: String, callback: (ArrayList<String>?) -> Unit) {
        // Any exception from the request or from JSON parsing fails the task, so the callback gets
        // null.
        Tasks.call(EXECUTOR) {
            Gson().fromJson<ArrayList<String>>(
                ApiClient.send("GET", "videos/$key", authorization()),
                object : TypeToken<ArrayList<String>>() {}.type
            )
        }.addOnCompleteListener { callback(if (it.isSuccessful) it.result else null) }
    }

    /** The user's vaccine record (null when none is stored). */
    fun fetchVaccineData(callback: (ApiResult<Map<String, Any>?>) -> Unit) {
        // getData is null when the document does not exist, so a missing record arrives as
        // Success(null), not as an Error.
        vaccineRecord().get().addOnCompleteListener {
            callback(if (it.isSuccessful) ApiResult.Success(it.result.getData()) else ApiResult.Error(it.exception!!))
        }
    }

    /** Stores [request] as the user's vaccine record. */
    fun submitVaccine(request: VaccineSubmitReq, callback: (ApiResult<Unit>) -> Unit) {
        // Round-trips through JSON to get a plain map: Gson drops null fields, so the merge keeps
        // stored values for them, and numbers come back as Double, so 3 is written as 3.0.
        val record = Gson().fromJson<Map<String, Any>>(Gson().toJson(request), object : TypeToken<Map<String, Any>>() {}.type)
        vaccineRecord().set(record, SetOptions.merge()).addOnCompleteListener {
            callback(if (it.isSuccessful) ApiResult.Success(Unit) else ApiResult.Error(it.exception!!))
        }
    }

    /** Merges [fields] into the user's record. */
    fun saveUserData(fields: Map<String, Any>, callback: (ApiResult<Unit>) -> Unit) {
        FirebaseFirestore.getInstance().collection("users").document(uid()).set(fields, SetOptions.merge())
            .addOnCompleteListener {
                callback(if (it.isSuccessful) ApiResult.Success(Unit) else ApiResult.Error(it.exception!!))
            }
    }

    /** Stores the photo [file] in the user's folder of the file store; answers its gs:// address, or null (main thread). */
    fun uploadImage(file: java.io.File, callback: (String?) -> Unit) {
        // Built on the calling thread, so the user id is read before the upload starts.
        val path = "users/${uid()}/${file.name}"
        Tasks.call(EXECUTOR) {
            val connection = java.net.URL(com.bellalovesme.health.qvue.android.BuildConfig.API_BASE_URL + "storage/$BUCKET/$path")
                .openConnection() as java.net.HttpURLConnection
            try {
                connection.requestMethod = "PUT"
                connection.doOutput = true
                authorization().forEach { (name, value) -> connection.setRequestProperty(name, value) }
                // Reads the whole file into memory and writes it as the request body.
                connection.outputStream.use { it.write(file.readBytes()) }
                // Reading the response code sends the request; a status outside 200–299, such as
                // 404, fails the task.
                if (connection.responseCode !in 200..299) throw java.io.IOException("HTTP ${connection.responseCode}")
                "gs://$BUCKET/$path"
            } finally {
                connection.disconnect()
            }
        }.addOnCompleteListener { callback(if (it.isSuccessful) it.result else null) }
    }

    private fun vaccineRecord() = FirebaseFirestore.getInstance().collection("vaccines").document(uid())

    /**
     * Without a signed-in user every document id is the same fixed text.
     */
    private fun uid(): String = FirebaseAuth.getInstance().currentUser?.uid ?: "signed-out"

    companion object {
        private val EXECUTOR = Executors.newCachedThreadPool()
        private const val BUCKET = "bucket.example"

        /** The Bearer header of the signed-in user (empty when signed out). */
        @JvmStatic
        fun authorization(): MutableMap<String, String> {
            // Returns a new map on each call, so callers may add headers to it.
            val token = FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.result?.token
            return if (token == null) HashMap() else hashMapOf("Authorization" to "Bearer $token")
        }
    }
}
