/*
 * The first read returns the content and marks it handled; every later read returns null.
 */
package livedata

/** A message read once: [getContentIfNotHandled] gives it the first time, then null. */
class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
