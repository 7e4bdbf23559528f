/*
 * Only afterTextChanged acts: it tells the fragment once per edit, after the text has changed. The
 * other two hooks do nothing, and the Editable is not passed on.
 */
package ck

import android.text.Editable
import android.text.TextWatcher
import com.zalvavo.bellahealth.presentation.pcr.SubmitPCRFragment

/** The kit id changed: the PCR screen updates its Continue button. */
class PcrTextWatcher(private val fragment: SubmitPCRFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) = fragment.onKitIdChanged()
}
