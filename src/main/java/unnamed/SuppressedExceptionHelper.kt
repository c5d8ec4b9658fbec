/*
 * Attaches suppressed exceptions by reflection, looking up Throwable's addSuppressed only once,
 * when SuppressMethodHolder is first used.
 */
package unnamed

import java.lang.reflect.Method

open class SuppressedExceptionHelper {

    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // If no such method was found, the call returns without attaching anything.
        val add = SuppressMethodHolder.suppressAddMethod ?: return
        add.invoke(cause, exception)
    }

    open fun newRecoveryStrategy(): RecoveryStrategy {
        // Returns a new DefaultRecoveryStrategy on every call.
        return DefaultRecoveryStrategy()
    }

    object SuppressMethodHolder {

        @JvmField
        val suppressAddMethod: Method? = tryRetrieveAddSuppressedMethod()

        private fun tryRetrieveAddSuppressedMethod(): Method? {
            return Throwable::class.java.methods.find { method: Method ->
                method.name == "addSuppressed" && method.parameterTypes.first() == Throwable::class.java
            }
        }

    }
}
