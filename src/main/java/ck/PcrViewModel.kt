/*
 * Holds the PCR step position along with each step's question and hint texts. List element 0
 * belongs to step 1 (kit id) and element 1 to step 2 (result).
 */
package ck

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import locale.LocaleWrapper

/** The PCR screen's two steps: the kit id (1), then the result (2), each with its question and hint. */
class PcrViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts at 1; PcrObserver sets it back from 2 to 1.
     */
    var index: Int = 1
    val total: Int = 2
    // The texts follow the language chosen on the language screen.
    private val texts = LocaleWrapper.wrap(AppController.instance)
    /**
     * The texts are read once, when the view model is built, so a later language change does not
     * update them.
     */
    val listOfQue: List<String> = listOf(texts.getString(R.string.pcr_question_kit_id), texts.getString(R.string.pcr_question_result))
    val listOfSuggestions: List<String> = listOf(texts.getString(R.string.pcr_hint_kit_id), texts.getString(R.string.pcr_hint_result))
}
