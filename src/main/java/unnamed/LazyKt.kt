/*
 * Creates Lazy values of the kind set by LazyMode; the one-argument form uses SynchronizedLazy.
 */
package unnamed

public fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazy(initializer)

public fun <T> lazy(mode: LazyMode, initializer: () -> T): Lazy<T> =
    when (mode) {
        LazyMode.SYNCHRONIZED -> SynchronizedLazy(initializer)
        LazyMode.PUBLICATION -> PublicationLazy(initializer)
        LazyMode.NONE -> UnsafeLazy(initializer)
    }
