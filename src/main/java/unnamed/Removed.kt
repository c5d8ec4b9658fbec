/*
 * Wraps a LockFreeLinkedListNode that is being removed.
 */
package unnamed

internal class Removed(
    @JvmField val item: LockFreeLinkedListNode // LockFreeLinkedListNode being removed
) {
    override fun toString(): String = "Removed[$item]"
}
