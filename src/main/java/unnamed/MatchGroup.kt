package unnamed

/**
 * Represents a substring captured by a match group.
 *
 * @property value The substring captured.
 * @property range The range of the captured substring.
 */
public class MatchGroup(
    public val value: String,
    public val range: IntRange
) {
    /**
     * Equal only when both the captured text and its range match; hashCode mixes the same two
     * fields.
     */
    public override fun equals(other: Any?): Boolean =
        (this === other) || (other is MatchGroup && this.value == other.value && this.range == other.range)

    public override fun hashCode(): Int = value.hashCode() * 31 + range.hashCode()

    public override fun toString(): String = "MatchGroup(value=$value, range=$range)"
}
