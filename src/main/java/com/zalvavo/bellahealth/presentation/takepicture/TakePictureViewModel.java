package com.zalvavo.bellahealth.presentation.takepicture;

import androidx.lifecycle.ViewModel;

/** The take-picture screen's own view model; the screen keeps no state in it. */
public final class TakePictureViewModel extends ViewModel {
}
