/*
 * Wraps a sequence so it can be iterated only once. The first iterator() call takes the source and
 * clears the reference in one atomic step, and every later call throws IllegalStateException, even
 * across threads.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class OnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sourceRef = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        // getAndSet makes the claim atomic: of two concurrent calls, exactly one gets the source.
        val sourceSequence = sourceRef.getAndSet(null)
                ?: throw IllegalStateException("This sequence can be consumed only once.")

        return sourceSequence.iterator()
    }
}
