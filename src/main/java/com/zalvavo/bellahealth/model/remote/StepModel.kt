package com.zalvavo.bellahealth.model.remote

/** A step definition of the step system, as the data store keeps it (read with Gson). */
class StepModel {
    class StepData {
        class Step {
            class Config {
                /** One choice of a step field: its key and the label shown. */
                data class Option(val key: String, val label: String?)
            }
        }
    }
}
