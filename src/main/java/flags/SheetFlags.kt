/*
 * One process-wide flag, false until something sets it.
 */
package flags

/** Whether a bottom sheet refuses to be dragged. */
object SheetFlags {
    var locked = false
}
