package com.zalvavo.bellahealth.model.local

/** One row of the welcome menu: a section's rows are its [child] list, shown while [isChildListVisible]. */
data class WelcomeMenuData(
    val id: String,
    var title: String,
    var visible: Boolean = true,
    var isChildListVisible: Boolean = false,
    var child: List<WelcomeMenuData>? = null
)
