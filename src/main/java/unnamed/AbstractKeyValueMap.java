/*
 * Abstract subclass of BaseMultiMap that declares no members of its own.
 */
package unnamed;

public abstract class AbstractKeyValueMap<K, V> extends BaseMultiMap<K, V> {
}
