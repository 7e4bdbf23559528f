package yi

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import ge.ConsentInfo

/** Loads the signed-in user's consent record ("consent_to_study" of the user's document) and hands it on. */
class LoadingOverlay {
    /** Calls [callback] with the user's [ConsentInfo], or null when it cannot be read. */
    fun show(context: Context, forVisit: Boolean, callback: (Any?) -> Unit) {
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return callback(null)
        FirebaseFirestore.getInstance().collection("users").document(uid).get().addOnCompleteListener {
            callback(if (it.isSuccessful) ConsentInfo(it.result.getData()?.get("consent_to_study") as Boolean?) else null)
        }
    }

    companion object {
        @JvmField
        var instance: LoadingOverlay? = null
    }
}
