/*
 * Stores the value on the fragment. Null clears it, and any value that is not a ConsentInfo throws
 * ClassCastException.
 */
package ck

import com.zalvavo.bellahealth.presentation.pcr.SubmitPCRFragment
import ge.ConsentInfo

/** Keeps the user's consent record on the PCR screen. */
class PcrCallback(private val fragment: SubmitPCRFragment) : (Any?) -> Unit {
    override fun invoke(consent: Any?) {
        fragment.consentInfo = consent as ConsentInfo?
    }
}
