/*
 * Lazy holder that runs its initializer once, on the first read of value, and then drops it. While
 * _value is qq3.a, the value is unread.
 */
package unnamed

import java.io.Serializable

class LazyValue<out T>(initializer: () -> T) : kotlin.Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    private var _value: Any? = qq3.a

    override val value: T
        get() {
            if (_value === qq3.a) {
                _value = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== qq3.a

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Serializing forces the value and writes zp3(value) in place of this object.
     */
    private fun writeReplace(): Any = zp3(value)
}
