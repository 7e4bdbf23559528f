package com.zalvavo.bellahealth.presentation.aboutme;

import androidx.lifecycle.ViewModel;

/** The account screen's view model; the screen keeps no state in it. */
public final class MyAccountViewModel extends ViewModel {
}
