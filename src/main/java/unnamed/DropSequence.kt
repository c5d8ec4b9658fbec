/*
 * Lazily skips the first count elements of a wrapped sequence, and merges consecutive drops into a
 * single wrapper.
 */
package unnamed

import kotlin.sequences.DropTakeSequence

internal class DropSequence<T>(
        private val sequence: Sequence<T>,
        private val count: Int
) : Sequence<T>, DropTakeSequence<T> {
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> {
        val total = count + n
        // Adding the two counts can overflow Int to a negative total, for example Int.MAX_VALUE
        // plus 1, and then this sequence is wrapped again instead.
        return if (total < 0) DropSequence(this, n) else DropSequence(sequence, total)
    }

    override fun take(n: Int): Sequence<T> = Sequence { iterator() }.take(n)

    // elements 前  count 排除
    override fun iterator(): Iterator<T> =

            object : Iterator<T> {
                private val iterator = sequence.iterator()
                private var left = count

                // Consumes up to left elements on the first hasNext or next call and leaves left
                // at zero, so later calls skip nothing; count 2 over a, b, c yields only c.
                private fun drop() {
                    while (left > 0 && iterator.hasNext()) {
                        iterator.next()
                        left--
                    }
                }

                override fun next(): T {
                    drop()
                    return iterator.next()
                }

                override fun hasNext(): Boolean {
                    drop()
                    return iterator.hasNext()
                }
            }
}
