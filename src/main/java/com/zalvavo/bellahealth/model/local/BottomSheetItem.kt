package com.zalvavo.bellahealth.model.local

import java.io.Serializable

/** One next-step row of the welcome screen's tray and sheets: [label] is a string resource id. */
data class BottomSheetItem(val label: Int) : Serializable
