/*
 * Shows how a meeting ended, using a MeetingResult read from the fragment's arguments in onCreate,
 * or UNDEFINED when there are no arguments. When the view is created, only the two meeting-ended
 * results change the screen: they set the status text, fade in the control container and the phone
 * control, and attach a click listener to the phone control. For every other result the layout is
 * shown as inflated. The view binding is assembled by hand in inflateBinding, which binds the
 * included control and toolbar layouts through their own binding classes.
 */
package ellanix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import base.BaseFragment
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.presentation.videocall.MeetingResult
import databinding.ControlLayoutBinding
import databinding.MeetingResultBinding
import databinding.ToolbarBinding
import listener.ClickListener
import app.toolbar.ToolbarConfig
import androidx.viewbinding.ViewBindings

class MeetingResultFragment : BaseFragment<ViewBinding>() {

    companion object {
        private const val NO_RESULT = 0
    }

    /**
     * Always non-null once onCreate has run, because one of the two branches there assigns it.
     */
    private var meetingResult: MeetingResult? = null

    private val binding: MeetingResultBinding
        get() = requireBinding() as MeetingResultBinding

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig(-1, -1, "", "", -1, -1, -1, -1, -1, null, ArrayList(), null, null, -1, false, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // When arguments exist they must hold a MeetingResult under "meetingResult", since the
            // non-null cast throws for a missing entry.
            meetingResult = getSerializable("meetingResult") as MeetingResult
        } ?: run {
            meetingResult = MeetingResult.UNDEFINED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These two results are the only ones that reveal the controls. Any other value leaves the
        // status text and the controls' visibility as the layout defines them.
        if (meetingResult == MeetingResult.MEETING_END_BY_AGENT ||
            meetingResult == MeetingResult.MEETING_END_NO_MEETING) {
            binding.tvStatus.text = "Session ended!"

            val controlFl = binding.controlFl
            // The container fades in over 300 ms and the phone control over 500 ms. Both start
            // together, so the phone finishes 200 ms after its container.
            val controlFlFadeIn = AlphaAnimation(0.0f, 1.0f)
            controlFlFadeIn.duration = 300
            controlFl.visibility = View.VISIBLE
            controlFl.startAnimation(controlFlFadeIn)

            // The phone control is cast to AppCompatImageView here and again when ClickListener is
            // attached, so it must be that type in the layout.
            val controlPhone = binding.controlLayout.controlPhone as AppCompatImageView
            val controlPhoneFadeIn = AlphaAnimation(0.0f, 1.0f)
            controlPhoneFadeIn.duration = 500
            controlPhone.visibility = View.VISIBLE
            controlPhone.startAnimation(controlPhoneFadeIn)

            (binding.controlLayout.controlPhone as AppCompatImageView).setOnClickListener(ClickListener(this))
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_meeting_result, container, false)
        // Tracks the view being looked up so a missing one can be reported by name.
        var missingId = R.id.controlFl
        // Views are checked in order, and missingId always names the one being looked up when the
        // chain stops.
        val controlFl = ViewBindings.findChildViewById(view, R.id.controlFl) as FrameLayout?
        if (controlFl != null) {
            missingId = R.id.controlLayout
            val controlLayoutView = ViewBindings.findChildViewById<View>(view, R.id.controlLayout)
            if (controlLayoutView != null) {
                // Included layouts are found as plain views and then wrapped by their generated
                // binding's bind method.
                val controlLayout = ControlLayoutBinding.bind(controlLayoutView)
                missingId = R.id.toolbarLayout
                val toolbarLayoutView = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
                if (toolbarLayoutView != null) {
                    val toolbarLayout = ToolbarBinding.bind(toolbarLayoutView)
                    missingId = R.id.tvStatus
                    val tvStatus = ViewBindings.findChildViewById(view, R.id.tvStatus) as TextView?
                    if (tvStatus != null) {
                        // The root must be a ConstraintLayout for this cast to succeed.
                        return MeetingResultBinding(view as ConstraintLayout, controlFl, controlLayout, toolbarLayout, tvStatus)
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/name" form of the missing id, which is used
        // in the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getScreenName(): String {
        return javaClass.simpleName
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        TODO("Not yet implemented")
    }
}
