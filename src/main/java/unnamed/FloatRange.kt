/*
 * Closed Float range in which every empty range, including one with a NaN bound, compares equal to
 * the others and hashes to -1.
 */
package unnamed

/**
 * A closed range of values of type `Float`.
 */
public class FloatRange(override val start: Float, override val endInclusive: Float) : ClosedFloatingPointRange<Float> {

    override fun lessThanOrEquals(a: Float, b: Float): Boolean = a <= b

    /**
     * For example 2f..1f is empty because 2 <= 1 is false; a NaN bound also fails this test.
     */
    public override fun isEmpty(): Boolean = !(start <= endInclusive)

    public override fun equals(other: Any?): Boolean = other is FloatRange && (isEmpty() && other.isEmpty() || start == other.start && endInclusive == other.endInclusive)

    public override fun hashCode(): Int = if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    public override fun toString(): String = "$start..$endInclusive"
}
