/*
 * Both callbacks ignore the result they receive and run the same step. They close the loading
 * dialog kept in ProgressDialogHolder and navigate from the given fragment to the splash screen.
 */
package callbacks

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.bellalovesme.health.qvue.android.R
import progress.ProgressDialogHolder

/** The opt-in is read back: the loading dialog closes and the app starts again at the splash. */
class OptInCallback(private val fragment: Fragment) : (Any?) -> Unit {
    override fun invoke(result: Any?) = dismissAndRestart(fragment)
}

/** The changes are read back: the loading dialog closes and the app goes home through the splash. */
class ForChangesCallback(private val fragment: Fragment) : (Any?) -> Unit {
    override fun invoke(result: Any?) = dismissAndRestart(fragment)
}

private fun dismissAndRestart(fragment: Fragment) {
    ProgressDialogHolder.dialog?.dismiss()
    // Cleared so the holder no longer points at a dismissed dialog.
    ProgressDialogHolder.dialog = null
    // Navigation runs only while the fragment is added. Otherwise the dialog is still closed and
    // nothing else happens.
    if (fragment.isAdded) NavHostFragment.findNavController(fragment).navigate(R.id.splash_fragment)
}
