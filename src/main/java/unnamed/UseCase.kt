/*
 * Base for operations whose suspend runAsync returns a Result4. execute runs the operation on the
 * I/O dispatcher and hands the result to a callback on the main dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class UseCase<out Type, in Params>  {

    abstract suspend fun runAsync(params: Params): Result4<Result3, Type>

    /**
     * Runs [runAsync] asynchronously in [scope] and passes its result to [onResult].
     */
    fun execute(scope: CoroutineScope,params: Params, onResult: (Result4<Result3, Type>) -> Unit) {
        // async starts the work on the I/O dispatcher at once. The launched main-dispatcher
        // coroutine awaits it, so onResult always runs on main. If the scope is cancelled first,
        // onResult is never called.
        val deferred = scope.async(CoroutineDispatchers.io()) { runAsync(params) }
        scope.launch(CoroutineDispatchers.main()) { onResult(deferred.await()) }
    }

}
