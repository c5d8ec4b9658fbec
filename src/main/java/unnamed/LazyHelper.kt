/*
 * Exposes lazyOf, wrapping an already known value in SynchronizedLazyImpl.
 */
package unnamed

open class LazyHelper: LazyBase() {
    companion object{
        @JvmStatic
        fun <T> lazyOf(value:T):Lazy<T>{
            return SynchronizedLazyImpl(value)
        }
    }
}
