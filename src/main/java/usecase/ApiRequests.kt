/*
 * Bridges blocking service calls into coroutines. ApiRequests.execute runs a UseCase on the IO
 * dispatcher and delivers its result on the main dispatcher.
 */
package usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A call to one of the app's services. Blocking: [ApiRequests] runs it off the main thread. */
abstract class UseCase<in P, out R> {
    abstract fun run(params: P): R
}

object ApiRequests {
    /**
     * Runs [useCase] with [params] off the main thread, in [scope], and gives its result to [onResult] on the main
     * thread. [job], [mask] and [marker] are the slots of the call's default arguments: not used.
     */
    @JvmStatic
    fun <P, R> execute(
        useCase: UseCase<P, R>, job: Any?, scope: CoroutineScope, params: P, onResult: (R) -> Unit, mask: Int,
        marker: Any?
    ) {
        // The coroutine starts on Main and switches to IO only for run, so onResult runs on the
        // main thread. An exception from run skips onResult and goes to the scope's exception
        // handling.
        scope.launch(Dispatchers.Main) {
            onResult(withContext(Dispatchers.IO) { useCase.run(params) })
        }
    }
}
