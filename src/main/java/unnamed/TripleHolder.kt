package unnamed

import java.io.Serializable

/**
 * Serialization works only when the values of A, B and C are serializable.
 */
data class  TripleHolder<A, B, C>(val first: A, val second: B, val third: C) : Serializable {

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String {
        // Prints values only, for example "(1, a, true)".
        return "($first, $second, $third)"
    }
}
