/*
 * Serializable pair whose equality is by value. left and right return first and second.
 */
package unnamed

import java.io.Serializable

/**
 * A pair of two possibly-null components.
 */
internal class Pair2<A, B>(
    val first: A,
    val second: B
) : Serializable {

    val left : A get() = first
    val right: B get() = second

    override fun toString(): String = "($first, $second)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pair2<*, *>) return false

        return first == other.first && second == other.second
    }

    /**
     * null counts as 0, so equal pairs get equal hashes. For example, (null, 1) hashes to 31*0+1 =
     * 1.
     */
    override fun hashCode(): Int {
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }
}
