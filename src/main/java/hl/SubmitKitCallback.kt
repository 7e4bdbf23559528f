/*
 * Writes one PCR record for the signed-in user to Firestore, then reports success or failure
 * through onDone.
 */
package hl

import android.app.Activity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/** With the user's consent loaded: stores the PCR kit id and result in the user's PCR records, then reports. */
class SubmitKitCallback(
    private val activity: Activity,
    private val kitId: String,
    private val result: Int,
    private val onDone: (Boolean) -> Unit
) : (Any?) -> Unit {
    override fun invoke(consent: Any?) {
        // With no signed-in user, onDone(false) runs and nothing is written.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return onDone(false)
        val record = mapOf<String, Any>("uid" to uid, "kitId" to kitId, "result" to result, "time" to System.currentTimeMillis())
        // The document id joins uid and kitId, so the same user and kit always reach the same
        // document. With merge, a second submit for kit A1 by user u7 overwrites result and time
        // in u7_A1 and leaves other fields alone.
        FirebaseFirestore.getInstance().collection("pcr_results").document("${uid}_$kitId").set(record, SetOptions.merge())
            .addOnCompleteListener { onDone(it.isSuccessful) }
    }
}
