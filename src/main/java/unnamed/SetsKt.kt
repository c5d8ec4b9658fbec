package unnamed

/**
 * Returns a set containing all elements of the original set and then the specified element.
 *
 * The returned set preserves the element iteration order of the original set.
 */
public operator fun <T> Set<T>.plus(element: T): Set<T>  {
    // Sized for the original elements plus one, so adding the element does not force a rehash.
    val result = LinkedHashSet<T>(mapCapacity(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}

/**
 * Returns a set containing all elements of both the original set and the specified collection.
 *
 * The returned set preserves the element iteration order of the original set.
 * If any of the elements of the given collection are contained in the original set,
 * the returned set contains the elements from the original set and does not contain the elements from the given collection.
 */
public operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    // When the collection's size is unknown, the capacity guess is twice the original set's size.
    val result = LinkedHashSet<T>(mapCapacity(
        IterableUtils.collectionSizeOrNull(elements)?.let { size + it } ?: size * 2
    ))
    // The original elements are added first, so duplicates keep their original position.
    result.addAll(this)
    CollectionUtils3.addAll(result, elements)
    return result
}
