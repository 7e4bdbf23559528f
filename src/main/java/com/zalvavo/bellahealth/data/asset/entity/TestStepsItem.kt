package com.zalvavo.bellahealth.data.asset.entity

/**
 * One step of the test, as listed in assets/test_steps.json. [type] picks the screen (video, timer,
 * read_result_timer, stripe, take_picture, scan_qr, how_to_read_result_screen, proctor_session);
 * [title] and [question] name string resources; [currentStep] is the number shown in "step x of n";
 * [screen] is the suffix of the step's video key ("screen" + screen); [timerDuration] is in seconds.
 */
data class TestStepsItem(
    val type: String = "",
    val title: String = "",
    val question: String = "",
    val currentStep: Int? = null,
    val screen: String = "",
    val timerDuration: Int? = null,
    val supportingText: List<SupportingTextItem>? = null,
    val canJumpTo: Boolean = false
)

/** A caption of a step video: the string resource [text] shows from [time] seconds on. */
data class SupportingTextItem(val time: Int = 0, val text: String = "")
