/*
 * Lazily yields the index ranges of the pieces of input that lie between matches, the way a split
 * works. getNextMatch takes the input and a search start and returns a match's index and length,
 * or null when there are no more matches. The iterator computes one item ahead in calcNext and
 * tracks it with nextState, so hasNext and next can be called in any order.
 */
package unnamed

class MatchSequence(
  private val input: CharSequence,
  private val startIndex: Int,
  private val limit: Int,
  private val getNextMatch: (CharSequence, Int) -> Pair2<Int, Int>?
) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {

        // -1: not calculated yet, 0: no more items, 1: next item ready
        var nextState = -1

        var nextItem: IntRange? = null

        // startIndex is clamped to the input, so out-of-range starts still produce a first piece.
        var nextSearchIndex: Int = RangeUtils.coerceIn(startIndex, 0, input.length)

        var count = 0

        var nextIndex = nextSearchIndex

        /** Calculates the next item and saves it in [nextItem] */
        private fun calcNext() {
            // A negative nextIndex means the final piece has already been produced.
            if (nextIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                // With a positive limit, the limit-th piece takes the rest of the input unsplit.
                // For example, limit 2 yields at most two ranges, and the second runs from just
                // past the first match to the last index.
                if (limit > 0 && ++count >= limit || nextIndex > input.length) {
                    nextItem = IntRange(nextSearchIndex, StringUtils2.getLastIndex(input))
                    nextIndex = -1
                } else {
                    val match = getNextMatch(input, nextIndex)
                    if (match == null) {
                        nextItem = IntRange(nextSearchIndex, StringUtils2.getLastIndex(input))
                        nextIndex = -1
                    } else {
                        val (index, length) = match
                        nextItem = RangeUtils.until(nextSearchIndex, index)
                        // The next piece starts just past the match.
                        nextSearchIndex = index + length
                        // Next search start is moved if zero-length match is found.
                        nextIndex = nextSearchIndex + if (length == 0) 1 else 0
                    }
                }
                nextState = 1
            }
        }

        override fun hasNext(): Boolean {
            if (nextState == -1) {
                calcNext()
            }
            return nextState == 1
        }

        override fun next(): IntRange {
            if (nextState == -1) {
                calcNext()
            }
            if (nextState == 0) {
                throw NoSuchElementException()
            }
            // The cast holds because nextState is 1 only when calcNext has just stored a non-null
            // nextItem.
            val item = nextItem as IntRange
            nextItem = null
            nextState = -1
            return item
        }
    }
}
