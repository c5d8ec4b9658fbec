/*
 * Wraps the standard IO and Main dispatchers so that callers get both from one place.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers use cases run on: io for the work, main for handing the result back.
 */
object CoroutineDispatchers {
    fun io(): CoroutineDispatcher = Dispatchers.IO

    fun main(): CoroutineDispatcher = Dispatchers.Main
}
