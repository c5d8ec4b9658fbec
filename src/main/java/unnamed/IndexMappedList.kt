/*
 * Wraps a mutable list and routes each index through IndexMapping. add uses toPositionIndex, while
 * get, set and removeElementAt use toElementIndex. Size and clear pass straight to the backing
 * list.
 */
package unnamed

// Every index is translated through IndexMapping before it reaches the backing list.
internal class IndexMappedList<T>(private val delegate: MutableList<T>) :
    ProxyMutableList<T>() {

    override val computeSize: Int
        get() = delegate.size

    override fun add(index: Int, element: T) = delegate.add(IndexMapping.toPositionIndex(this, index), element)

    override fun clear() = delegate.clear()

    override fun get(index: Int): T = delegate.get(IndexMapping.toElementIndex(this, index))

    override fun set(index: Int, element: T): T = delegate.set(IndexMapping.toElementIndex(this, index), element)

    override fun removeElementAt(index: Int): T = this.delegate.removeAt(IndexMapping.toElementIndex(this, index))
}
