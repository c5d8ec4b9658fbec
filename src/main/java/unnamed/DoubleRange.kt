package unnamed

import kotlin.ranges.ClosedFloatingPointRange

class DoubleRange(start: Double, endInclusive: Double) : ClosedFloatingPointRange<Double> {
    override val start: Double get() = _start
    override val endInclusive: Double get() = _endInclusive

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    fun isEmptyRange(): Boolean = !(start <= endInclusive)

    override fun lessThanOrEquals(a: Double, b: Double): Boolean = a <= b

    private var _start: Double = start
    private var _endInclusive: Double = endInclusive

    /**
     * All empty ranges are equal whatever their bounds, e.g. 2.0..1.0 equals 5.0..0.0, and
     * hashCode returns -1 for all of them. A NaN bound also makes the range empty, because the
     * comparison fails.
     */
    override fun equals(other: Any?): Boolean =
        other is DoubleRange && (isEmptyRange() && other.isEmptyRange() ||
                start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int =
        if (isEmptyRange()) -1 else (31 * start.hashCode() + endInclusive.hashCode())

    override fun toString(): String = "$start..$endInclusive"
}
