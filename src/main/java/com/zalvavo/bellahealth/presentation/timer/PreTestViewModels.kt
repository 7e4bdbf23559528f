package com.zalvavo.bellahealth.presentation.timer

import base.BaseFragment
import com.zalvavo.bellahealth.presentation.pretestque.PreTestViewModel

/** Runs [block] on the screen's pre-test answers. */
fun BaseFragment<*>.doWithPreTestViewModel(block: PreTestViewModel.() -> Unit) = pretestViewModel().block()
