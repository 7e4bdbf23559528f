/*
 * Describes an organisation's configuration: proctoring and module flags, test days, vaccine
 * providers, timer intervals and a scheduling block. Every field has a default (false or null), so
 * an answer that leaves a field out still gives a usable object.
 */
package com.zalvavo.bellahealth.data.cloudfunction.entity

/** The organisation's configuration that the organisation-code function answers with (read with Gson). */
data class GetOrganizationCodeResp(
    val proctoring_enabled: Boolean = false,
    val timekit: TimekitConfig? = null,
    val health_check_module_enabled: Boolean? = null,
    val test_days: ArrayList<Int>? = null,
    val vaccine_providers: ArrayList<Any>? = null,
    val vaccine_module_enabled: Boolean? = null,
    val pretest_video_enabled: Boolean? = null,
    val timers_intervals: TimersIntervals? = null
) {
    /** [test_interval]: the result time, in seconds. */
    data class TimersIntervals(val test_interval: Int? = null)

    data class TimekitConfig(val proctorResult: ProctorResult? = null)

    /**
     * Only COMPLETION is defined; Gson maps any other value in the answer to null.
     */
    enum class ProctorResult { COMPLETION }

    /** Whether the menu offers uploading a vaccine card or a lab result (read from the response by name). */
    var require_vaccine_card_image_capture: Boolean? = null
    /**
     * Like the field above, this is declared outside the constructor, so neither field takes part
     * in equals, hashCode, copy or toString.
     */
    var require_lab_result_file_upload: Boolean? = null
}
