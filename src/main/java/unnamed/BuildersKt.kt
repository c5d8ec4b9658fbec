/*
 * These functions start coroutines from a scope: async returns a Deferred for the block's result
 * and launch returns a Job. Both merge the given context into the scope's context through
 * newCoroutineContext.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

public fun <T> CoroutineScope.async(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: Function2<CoroutineScope, Continuation<T>, Any?>
): Deferred<T> {
    val newContext: CoroutineContext = newCoroutineContext(context)
    // A lazy start builds a coroutine that keeps the block to run later. Otherwise the coroutine
    // is created active, and the block is passed only to start.
    val coroutine = (if (start.isLazy())
        LazyDeferredCoroutine(newContext, block) else
        DeferredCoroutine<T>(newContext, active = true))
    coroutine.start(start, coroutine, block)
    return coroutine
}

public fun CoroutineScope.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: Function2<CoroutineScope, Continuation<Unit>, Any?>
): Job {
    val newContext: CoroutineContext = newCoroutineContext(context)
    val coroutine = (if (start.isLazy())
        LazyStandaloneCoroutine(newContext, block) else
        StandaloneCoroutine(newContext, active = true))
    coroutine.start(start, coroutine, block)
    return coroutine
}
