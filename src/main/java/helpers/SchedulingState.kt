/*
 * A process-wide flag, false at start. @JvmField exposes it to Java as a plain static field.
 */
package helpers

/** Whether the scheduling screen opens its booking list by itself. */
object SchedulingState {
    @JvmField
    var shouldShowBookingList = false
}
