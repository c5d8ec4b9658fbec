package unnamed

import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Creation of the Main dispatcher from a [MainDispatcherFactory], with a fallback for a missing one.
 */
object MainDispatcherLoader {

    @JvmStatic
    fun MainDispatcherFactory.tryCreateDispatcher(factories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        try {
            createDispatcher(factories)
        } catch (cause: Throwable) {
            // Any Throwable from createDispatcher, errors included, becomes a missing-dispatcher
            // result that carries the factory's hint text.
            createMissingDispatcher(cause, hintOnError())
        }

    /**
     * Whether a missing Main dispatcher is replaced by a proxy instead of failing. True.
     */
    @JvmField
    val debugChecks: Boolean = true

    /**
     * Create missing dispatcher proxy, optionally wrapping the [cause] exception.
     *
     * With [debugChecks] set, it returns [MissingMainCoroutineDispatcher] proxy instance.
     * Otherwise [cause] or an [IllegalStateException] is thrown.
     */
    @JvmStatic
    fun createMissingDispatcher(cause: Throwable? = null, errorHint: String? = null): MissingMainCoroutineDispatcher {
        // debugChecks is always true, so callers get a proxy instead of an exception.
        if (debugChecks)
            return MissingMainCoroutineDispatcher(cause, errorHint)

        if (cause != null) throw cause

        throwMissingMainDispatcherException()
    }

    @JvmStatic
    fun throwMissingMainDispatcherException(): Nothing {
        throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
    }
}
