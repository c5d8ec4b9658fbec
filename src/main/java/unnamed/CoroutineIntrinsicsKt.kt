package unnamed

import kotlin.coroutines.Continuation

// Probe hooks: they hand back or accept the continuation without doing anything else.
fun <T> probeCoroutineCreated(completion: Continuation<T>): Continuation<T> {
    // Returns the same continuation, so creation is left unwrapped.
    return completion
}

fun probeCoroutineResumed(frame: Continuation<*>) {
}

fun probeCoroutineSuspended(frame: Continuation<*>) {
}
