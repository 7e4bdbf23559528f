/*
 * Wraps a call's data with a Status. Each factory sets the matching status, so only an error
 * carries a message, and loading or error may still carry earlier data.
 */
package resource

/** A service call's state: loading, done with its data, or failed with a message. */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        @JvmStatic
        fun <T> error(message: String?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, message)

        @JvmStatic
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)
    }
}

enum class Status { LOADING, SUCCESS, ERROR }
