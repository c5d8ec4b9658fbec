/*
 * A char range with a fixed step, whose step is checked when the range is built.
 */
package unnamed

open class CharProgression internal constructor(
    start: Char,
    endInclusive: Char,
    step: Int
) : Iterable<Char> {
    /**
     * This block runs before last is computed, because init blocks and property initializers run
     * in declaration order.
     */
    init {
        if (step == 0) throw kotlin.IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw kotlin.IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    public val first: Char = start
    /**
     * last is the final value actually reached: 'a' to 'f' with step 2 gives 'e'.
     */
    public val last: Char = getProgressionLastElement(start.code, endInclusive.code, step).toChar()
    public val step: Int = step

    override fun iterator(): CharIterator =
        CharProgressionIterator(first, last, step)

    public companion object
}
