/*
 * A single shared map from flow name to that flow's answers; a second put under one name replaces
 * the first.
 */
package common

/** Answers of a finished flow that a later flow sends with its own, by flow name. */
object ResultStore {
    @JvmField
    val answers: MutableMap<String, Map<String, String>> = HashMap()
}
