/*
 * Makes the sheet's view models with the host activity's factory instead of the fragment's own
 * default one.
 */
package app.bottomsheet

import androidx.lifecycle.ViewModelProvider

/** The strip sheet's base: a bottom sheet whose view models come from the app's factory (they take a resource provider). */
open class BaseStripBottomSheetFragment : BaseBottomSheetFragment2() {
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        requireActivity().defaultViewModelProviderFactory
}
