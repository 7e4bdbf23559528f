package kf

import com.zalvavo.bellahealth.presentation.testque.TestVideoFragment
import ej.FragmentTestInformationBinding

/** After the highlight is laid out: scrolls the step video's text to it. */
class DelayedStateUpdate(private val fragment: TestVideoFragment) : Runnable {
    override fun run() {
        val binding = fragment.binding as FragmentTestInformationBinding? ?: return
        binding.scrollOfVideoTest.smoothScrollTo(0, binding.tvQue.top)
    }
}
