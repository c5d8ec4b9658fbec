package unnamed

import java.util.AbstractList

/**
 * 继承自java.util.AbstractList的可变列表基类，size与removeAt交由子类实现。
 * */
abstract class ProxyMutableList<E>: AbstractList<E>() {

    // 由removeAt调用，移除并返回指定位置的元素
    abstract fun removeElementAt(index: Int): E

    abstract fun computeSize(): Int

    /**
     * Calls computeSize on every read; nothing is cached.
     */
    final override val size: Int get() = computeSize()

    /**
     * Only delegates; the subclass's removeElementAt must do the removal.
     */
    override final fun removeAt(index: Int) = removeElementAt(index)

}
