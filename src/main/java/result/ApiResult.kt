/*
 * A call ends either as Success holding its data or as Error holding the thrown exception.
 * dataOrNull unwraps Success and gives null for Error.
 */
package result

/** The outcome of a call to one of the app's services. */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}

fun <T> ApiResult<T>.dataOrNull(): T? = (this as? ApiResult.Success<T>)?.data
