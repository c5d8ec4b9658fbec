package unnamed;

import java.util.ListIterator;

/**
 * A list iterator that does not support {@code add} or {@code set}.
 */
public abstract class UnmodifiableListIterator<E> extends BaseListIterator<E> implements ListIterator<E> {

    /**
     * Final so no subclass can enable mutation; calls always throw UnsupportedOperationException.
     */
    @Deprecated
    @Override
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }
}
