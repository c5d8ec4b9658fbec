package unnamed

/**
 * Equality and hash code use both index and value.
 */
data class IndexedValue<out T>(
    /**
     * The index of the value.
     */
    val index: Int,
    /**
     * The value.
     */
    val value: T
)
