package com.zalvavo.bellahealth.presentation.vaccinestatus

import androidx.lifecycle.ViewModel

/** The user's vaccination status, shared by the screens of one activity. */
class VaccineStatusViewModelV5 : ViewModel()
