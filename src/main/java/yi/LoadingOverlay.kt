/*
 * Reads the signed-in user's Firestore document at users/uid once and reports a ConsentInfo built
 * from a true/false flag through the callback. The callback gets null instead when nobody is
 * signed in or the read fails.
 */
package yi

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import ge.ConsentInfo

/** Loads the signed-in user's study consent (the consent document's date under "is_consented") and hands it on. */
class LoadingOverlay {
    /** Calls [callback] with the user's [ConsentInfo], or null when it cannot be read. */
    fun loadConsent(context: Context, forVisit: Boolean, callback: (Any?) -> Unit) {
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return callback(null)
        FirebaseFirestore.getInstance().collection("users").document(uid).get().addOnCompleteListener {
            if (!it.isSuccessful) return@addOnCompleteListener callback(null)
            // The flag is true only when "is_consented" holds a map with a non-empty string under
            // "consent". A missing document, map or key gives false, not null.
            val consented = it.result.getData()?.get("is_consented") as Map<*, *>?
            callback(ConsentInfo(!(consented?.get("consent") as String?).isNullOrEmpty()))
        }
    }

    companion object {
        @JvmField
        var instance: LoadingOverlay? = null
    }
}
