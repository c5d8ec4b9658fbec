/*
 * List iterator over a fixed number of elements that subclasses supply through get(index);
 * position is a cursor between elements, running from 0 to size.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class IndexedIterator<E> extends ReadOnlyListIterator<E> {
    public final int size;
    public int position;

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final E next() {
        if (hasNext()) {
            // Reads, then advances: with size 3 at position 0, next yields get(0) and leaves
            // position 1, from which previous steps back and yields get(0) again.
            int i = this.position;
            this.position = i + 1;
            return get(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final E previous() {
        if (hasPrevious()) {
            this.position--;
            return get(this.position);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }

    public IndexedIterator(int size, int position) {
        // The start position is checked against size by IndexChecks.checkPosition before any field
        // is set.
        IndexChecks.checkPosition(position, size);
        this.size = size;
        this.position = position;
    }

    public abstract E get(int index);
}
