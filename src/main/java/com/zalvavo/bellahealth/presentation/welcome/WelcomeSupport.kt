package com.zalvavo.bellahealth.presentation.welcome

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.bellalovesme.health.qvue.android.R
import livedata.Event

/** The states of the outcome request after the pass (loading, done, failed). */
sealed class OutcomeUIState {
    object Loading : OutcomeUIState()
    class Success(val data: Any? = null) : OutcomeUIState()
    class Error(val message: String? = null) : OutcomeUIState()
}

/** The outcome request's states, read once each. */
class OutcomeViewModel : ViewModel() {
    val outcomeUIStateEventListener = MutableLiveData<Event<OutcomeUIState>>()

    /** Forgets a state not yet read. */
    fun clearEvents() {
        outcomeUIStateEventListener.value = null
    }
}

/** Names of the flows that lead to the outcome screen. */
object NavigationConstant {
    const val NEGATIVE_WELCOME_SCREEN_POST_TI = "NEGATIVE_WELCOME_SCREEN_POST_TI"
}

private class Directions(private val id: Int, private val args: Bundle = Bundle()) : NavDirections {
    override fun getActionId() = id
    override fun getArguments() = args
}

/** The routes out of the clear-result pass. */
class WelcomeNegativeResultFragmentDirections private constructor() {
    companion object {
        fun actionWelcomeResultFragmentToOutComeFragment(flowFrom: String, backStackEntry: Int): NavDirections =
            Directions(
                R.id.action_welcomeResultFragment_to_outComeFragment,
                bundleOf("flowFrom" to flowFrom, "backStackEntry" to backStackEntry)
            )

        fun actionWelcomeResultFragmentToErrorBottomSheet(): NavDirections =
            Directions(R.id.action_welcomeResultFragment_to_errorBottomSheet)

        fun actionWelcomeResultFragmentToSchedulingFragment(): NavDirections =
            Directions(R.id.action_welcomeResultFragment_to_schedulingFragment)

        fun actionWelcomeResultFragmentToHomeFragment(): NavDirections =
            Directions(R.id.action_welcomeResultFragment_to_homeFragment)

        fun actionWelcomeResultFragmentToMessageFragment(chatIdentifier: String): NavDirections =
            Directions(R.id.action_welcomeResultFragment_to_messageFragment, bundleOf("chat_identifier" to chatIdentifier))
    }
}

/** Navigates unless the current screen has no such route. */
fun NavController.safeNavigate(directions: NavDirections) {
    if (currentDestination?.getAction(directions.actionId) != null) navigate(directions)
}

/** Shows the child view of this id (a loading indicator). */
fun View.showLoading(id: Int) {
    findViewById<View>(id)?.visibility = View.VISIBLE
}

fun View.hideLoading(id: Int) {
    findViewById<View>(id)?.visibility = View.GONE
}

/** This screen shows no error view of its own. */
fun View.hideError() = Unit

/** The booking sheet's choice: it closes, then a new booking starts (true) or the booking page opens. */
class BookingSelectedHandler(private val fragment: WelcomeNegativeResultFragment) : (Boolean) -> Unit {
    override fun invoke(proceed: Boolean) {
        fragment.dialog.dismiss()
        if (proceed) fragment.proceedWithBooking() else fragment.navigateTo(R.id.TimekitBookingFragment)
    }
}

/** A booking was cancelled in the sheet: the sessions are read again. */
class BookingCancelledHandler(private val fragment: WelcomeNegativeResultFragment) : () -> Unit {
    override fun invoke() = fragment.scheduleSessionViewModel.refresh()
}
