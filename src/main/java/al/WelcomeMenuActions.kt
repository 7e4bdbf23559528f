/*
 * Small callbacks for the welcome menu, each holding the fragment and doing one thing on it. They
 * go back, open a chosen test step, start the timer, open an upload flow or ask to log out. Back
 * handling and the step chooser both end in navigateToTestStep; the chooser sets the view model's
 * current index first. Dialog callbacks dismiss their dialog before navigating.
 */
package al

import android.app.Dialog
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import bl.TestStepAdapter
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.data.asset.entity.TestStepsItem
import com.zalvavo.bellahealth.presentation.welcomemenu.DynamicWelcomeMenuFragment
import il.DialogConfig

/** Makes the step chooser's adapter. */
object AdapterProviderKey : () -> TestStepAdapter {
    /**
     * Makes a new adapter on every call, so each chooser gets its own.
     */
    override fun invoke() = TestStepAdapter()
}

/** The back key on the menu: into the current test step where it has a screen of its own, else to the screen before. */
class BackPressCallback(private val fragment: DynamicWelcomeMenuFragment) : OnBackPressedCallback(true) {
    /**
     * Created enabled, so it takes the back key for as long as it is registered.
     */
    override fun handleOnBackPressed() = closeMenu(fragment)
}

/** The step types that navigateToTestStep opens a screen for. */
private val STEP_SCREEN_TYPES = setOf("stripe", "read_result_timer", "timer", "video", "how_to_read_result_screen")

/** Closes the menu as the back key does. */
fun closeMenu(fragment: DynamicWelcomeMenuFragment) {
    // For example, a current step of type "timer" reopens that step's screen; any type outside the
    // set pops back to the previous screen.
    if (fragment.testStepViewModel.getCurrentStepType() in STEP_SCREEN_TYPES) fragment.navigateToTestStep() else fragment.popBackStack()
}

/** Run half a second after each resume of the menu; it has nothing left to start. */
object DelayedStartRunnable : Runnable {
    override fun run() = Unit
}

/** Closes the dialog. */
class DialogDismissListener(private val dialog: Dialog, @Suppress("UNUSED_PARAMETER") which: Int) : View.OnClickListener {
    override fun onClick(view: View?) = dialog.dismiss()
}

/** A step picked in the chooser becomes the current one, and the menu goes to it. */
class TestStepSelectListener(private val dialog: Dialog, private val fragment: DynamicWelcomeMenuFragment) :
    (TestStepsItem) -> Unit {
    override fun invoke(step: TestStepsItem) {
        // indexOf finds the first equal step; a step not in the list sets the index to -1.
        fragment.testStepViewModel.currentIndex = fragment.testStepViewModel.getTestSteps().indexOf(step)
        dialog.dismiss()
        // The index is set before this call, so navigation uses the chosen step.
        fragment.navigateToTestStep()
    }
}

/** Start the timer: the timer screen opens and starts it. */
class TimerStartPositiveAction(private val fragment: DynamicWelcomeMenuFragment) : DialogConfig.DialogCallback {
    override fun onClick(dialog: Dialog?) {
        // Dismissed first, so the dialog is not left over the timer screen; with a null dialog,
        // navigation still happens.
        dialog?.dismiss()
        fragment.navigate(R.id.GeneralTimerFragment, bundleOf("had_to_auto_start_timer" to true))
    }
}

/** Not now (the timer or the result reading): the dialog closes. */
class TimerStartNegativeAction(@Suppress("UNUSED_PARAMETER") fragment: DynamicWelcomeMenuFragment) : DialogConfig.DialogCallback {
    override fun onClick(dialog: Dialog?) {
        dialog?.dismiss()
    }
}

/** Go to the timer before reading the result. */
class VideoTourPositiveAction(private val fragment: DynamicWelcomeMenuFragment) : DialogConfig.DialogCallback {
    override fun onClick(dialog: Dialog?) {
        dialog?.dismiss()
        fragment.navigate(R.id.action_welcomeMenuFragment_to_timerFragment, bundleOf("POP_UP_TO_STEP_1" to true))
    }
}

/**
 * The video tour's "not now" does exactly what the timer's does: it only closes the dialog.
 */
typealias VideoTourNegativeAction = TimerStartNegativeAction

/** The upload rows: the lab result (0) or the vaccine card (1) steps. */
class UiThreadRunnable(private val fragment: DynamicWelcomeMenuFragment, private val which: Int) : Runnable {
    /**
     * A which of 0 opens the lab-result upload steps; any other value opens the vaccine-card
     * steps.
     */
    override fun run() = fragment.navigate(
        R.id.step_fragment, bundleOf("scope" to if (which == 0) "upload_lab_result" else "upload_vaccine_card")
    )
}

/** The logout text and icon. */
class WelcomeMenuButtonListener(private val fragment: DynamicWelcomeMenuFragment, @Suppress("UNUSED_PARAMETER") which: Int) :
    View.OnClickListener {
    /**
     * A tap on either view only opens the logout confirmation.
     */
    override fun onClick(view: View?) = fragment.showLogoutConfirmation()
}
