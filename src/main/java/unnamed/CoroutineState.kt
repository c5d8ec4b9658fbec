/*
 * Three-valued state marker for a coroutine: suspended, not yet decided, or resumed.
 */
package unnamed

/**
 * Execution states of a coroutine.
 */
internal enum class CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
