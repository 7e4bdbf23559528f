/*
 * A Runnable that does one of two jobs, fixed by which fragment built it: for the PCR screen it
 * navigates to the splash screen, for the test video screen it scrolls the text.
 */
package kf

import androidx.fragment.app.Fragment
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.presentation.pcr.SubmitPCRFragment
import com.zalvavo.bellahealth.presentation.testque.TestVideoFragment
import ej.FragmentTestInformationBinding

/**
 * On the step video, after the highlight is laid out: scrolls the text to it. On the PCR screen, a result that may
 * not be sent (no study consent): back to the start screen.
 */
class DelayedStateUpdate private constructor(private val fragment: Fragment) : Runnable {
    /**
     * The two public constructors are the only way in, so run sees just these two fragment types.
     */
    constructor(fragment: TestVideoFragment) : this(fragment as Fragment)
    constructor(fragment: SubmitPCRFragment) : this(fragment as Fragment)

    override fun run() {
        if (fragment is SubmitPCRFragment) return fragment.navigateTo(R.id.splash_fragment)
        // Returns without scrolling when the binding is null, as after the view is gone.
        val binding = (fragment as TestVideoFragment).binding as FragmentTestInformationBinding? ?: return
        binding.scrollOfVideoTest.smoothScrollTo(0, binding.tvQue.top)
    }
}
