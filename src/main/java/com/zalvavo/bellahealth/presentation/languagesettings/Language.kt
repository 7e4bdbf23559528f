package com.zalvavo.bellahealth.presentation.languagesettings

/** A language the app can show: its tag (as saved for the locale wrapper), its own name and whether it is chosen. */
data class Language(val tag: String, val name: String, val selected: Boolean)
