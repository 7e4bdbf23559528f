/*
 * Holds one mutable process-wide switch, false until some code sets it.
 */
package config

/** Switches of the app: [showBookingDialog] opens the booking sheet on the clear-result pass at once. */
object AppFlags {
    @JvmField
    var showBookingDialog = false
}
