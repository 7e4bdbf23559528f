/*
 * A ViewModelProvider factory that gives two view models their constructor arguments and hands
 * every other class to a fallback factory.
 */
package tl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import com.zalvavo.bellahealth.presentation.strip.StripViewModel
import com.zalvavo.bellahealth.presentation.testque.VideoViewModel
import jj.FirebaseRepository
import providers.ResourceProvider

/** Builds the view models whose constructors take the app's services; [fallback] builds the others. */
class ViewModelFactory @JvmOverloads constructor(
    private val fallback: ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        VideoViewModel::class.java -> VideoViewModel(FirebaseRepository()) as T
        StripViewModel::class.java -> StripViewModel(ResourceProvider(AppController.instance)) as T
        else -> fallback.create(modelClass)
    }
}
