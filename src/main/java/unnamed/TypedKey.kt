/*
 * Coroutine context key for an element subtype E of a base element type B. Every key in a chain
 * resolves back to one top-level base key, so lookups can match either this subtype key or that
 * base key, and safeCast narrows an element to E.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element

public abstract class TypedKey<B : Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: Element) -> E?,
) : CoroutineContext.Key<E> {
    /**
     * Chains are flattened: when baseKey is itself a TypedKey, its stored top-level key is reused,
     * so a key built on a key built on Base still records Base.
     */
    private val topLevelKey: CoroutineContext.Key<*> = (baseKey as? TypedKey<*, *>)?.topLevelKey ?: baseKey

    /**
     * Returns null when safeCast finds the element is not an E.
     */
    public fun tryCast(element: Element): E? = safeCast(element)

    /**
     * Compares by identity and is true for this key or the top-level base key, but not for any
     * intermediate TypedKey in the chain.
     */
    public fun matchesKey(key: CoroutineContext.Key<*>): Boolean = key === this || topLevelKey === key
}
