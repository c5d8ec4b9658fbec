package unnamed

import java.io.Serializable

/**
 * One field holds either the success value, which may be null, or a Failure. Anything that is not
 * a Failure counts as success.
 */
inline class Result2<out T>
@PublishedApi
internal constructor(
    @PublishedApi
    internal val value: Any?
) : Serializable {

    /**
     * Returns `true` if the held value is not a [Failure].
     */
    val isSuccess: Boolean get() = value !is Failure

    /**
     * Returns `true` if the held value is a [Failure].
     */
    val isFailure: Boolean get() = value is Failure

    /**
     * Returns the exception held by a [Failure], or `null` otherwise.
     */
    fun exceptionOrNull(): Throwable? =
        when (value) {
            is Failure -> value.exception
            else -> null
        }

    companion object {
    }

    /** Wraps the exception of a failed outcome. */
    internal class Failure(
        @JvmField
        val exception: Throwable
    ) : Serializable {
        /**
         * Two failures are equal when their exceptions are equal.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
