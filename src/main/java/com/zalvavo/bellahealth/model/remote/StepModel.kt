/*
 * StepModel holds a scope and its StepData, whose steps each carry their fields (attributes), an
 * optional post-step action and flags. Each Attribute nests its input format, its validation rules
 * and the option picked for it. Condition and PostStepActions decide where the flow goes after a
 * step. Every field has a default, so each type can be built with no arguments, and a missing
 * value reads as empty, false or null.
 */
package com.zalvavo.bellahealth.model.remote

/**
 * A flow of questions (one scope), as shipped in assets/steps/<scope>.json. Each step shows its
 * attributes by its template: `selection` (one option), `selection_checkbox` (several),
 * `input_checkbox`, `input` (fields by type: string, number, email, dropdown, date, boolean, image,
 * timer, scan) or `take_doc`. A step marked [StepData.Step.vaccineStep] is shown only when the flow asks
 * for its vaccine questions.
 */
data class StepModel(val scope: String = "", val data: StepData = StepData()) {

    /**
     * Steps keep the order of the list; a PostStepActions goTo names a step by its id.
     */
    data class StepData(val steps: ArrayList<Step> = ArrayList()) {

        /**
         * The template picks how the attributes are shown; see the file's overview for the
         * template names.
         */
        data class Step(
            val id: String = "",
            val template: String = "",
            val title: String = "",
            val question: String = "",
            val description: String = "",
            val cdcGuideline: Boolean = false,
            val vaccineStep: Boolean = false,
            val postStepActions: PostStepActions? = null,
            val attributes: ArrayList<Attribute> = ArrayList()
        ) {
            /** When [condition] holds after the step, the flow goes to the step [goTo] (none: the end). */
            data class PostStepActions(val condition: Condition? = null, val goTo: String? = null)

            /** Holds when the chosen option is [value], or when at least [count] options are chosen (`>=`). */
            data class Condition(val count: Int? = null, val value: String? = null, val compareOperator: String? = null)

            /**
             * Serves only as a namespace for Option.
             */
            class Config {
                /**
                 * Serializable, so an option can be put into a Bundle or an argument by itself.
                 */
                data class Option(val key: String = "", val label: String = "") : java.io.Serializable
            }

            /**
             * The var fields (value, inputString, displayText, isSelected, selectedOption) can
             * change after the step is built. The val fields fix the field's key, option key,
             * type, placeholder, reset flag, format and validation.
             */
            data class Attribute(
                val key: String = "",
                val optionKey: String? = null,
                val type: String = "",
                var value: String = "",
                var inputString: String? = "",
                var displayText: String? = null,
                val placeholderText: String = "",
                var isSelected: Boolean = false,
                val isResetOption: Boolean = false,
                var selectedOption: Config.Option = Config.Option(),
                val format: Format = Format(),
                val validation: Validation = Validation()
            ) {
                /**
                 * An empty inputFormat means no format was given.
                 */
                data class Format(val inputFormat: String = "")

                /**
                 * isRequired defaults to false and maxLength to 0. The date limits are null unless
                 * the step sets them; attribute and minDateAttribute point at other fields through
                 * AttributeRef.
                 */
                data class Validation(
                    val isRequired: Boolean = false,
                    val maxLength: Int = 0,
                    val regex: String = "",
                    val attribute: AttributeRef? = null,
                    val minDateAttribute: AttributeRef? = null,
                    val maxDateSinceToday: Int? = null,
                    val minDateSinceToday: Long? = null,
                    val minDate: Long? = null
                )

                /** Names another field of the step by its key. */
                data class AttributeRef(val attribute: String = "")
            }
        }
    }
}
