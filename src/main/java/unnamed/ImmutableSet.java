/*
 * Base for immutable hash sets whose factories remove duplicates through an open-addressing table.
 * copyOf and construct return the shared empty set, a singleton, or a RegularImmutableSet holding
 * the unique elements, the probe table, its mask and the sum of the element hash codes.
 * Serialization writes only the element array through SerializedForm, whose readResolve rebuilds
 * the set with copyOf.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Set;

public abstract class ImmutableSet<E> extends ImmutableCollection<E> implements Set<E>{
    @Override
    public Object writeReplace() {
        return new SerializedForm(toArray());
    }

    public static <E> ImmutableSet<E> of() {
        return (ImmutableSet<E>) RegularImmutableSet.EMPTY;
    }

    public static <E> ImmutableSet<E> of(E element) {
        return new SingletonImmutableSet<>(element);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof ImmutableSet && isHashCodeFast() && ((ImmutableSet<?>) object).isHashCodeFast() && hashCode() != object.hashCode()) {
            return false;
        } else {
            return SetUtil.equalsImpl(this, object);
        }
    }

    @Override
    public int hashCode() {
        return SetUtil.hashCodeImpl(this);
    }

    public transient ImmutableList<E> asListCache;

    @Override
    public ImmutableList<E> asList() {
        ImmutableList<E> result = asListCache;
        // Built on the first call and reused afterwards; the field is transient, so it is not
        // serialized.
        return (result == null) ? (asListCache = createAsList()) : result;
    }

    public ImmutableList<E> createAsList() {
        return ImmutableList.asImmutableList(toArray());
    }

    public static int chooseTableSize(int setSize) {
        // Example: 5 rounds to 8, and 8 x 0.7 = 5.6 covers 5. A size of 6 also starts at 8, but
        // 5.6 < 6, so it doubles to 16. The floor of 2 yields at least 4 slots.
        setSize = Math.max(setSize, 2);
        // Correct the size for open addressing to match desired load factor.
        if (setSize < CUTOFF) {
            // Round up to the next highest power of 2.
            int tableSize = Integer.highestOneBit(setSize - 1) << 1;
            while (tableSize * DESIRED_LOAD_FACTOR < setSize) {
                tableSize <<= 1;
            }
            return tableSize;
        }

        // The table can't be completely full or we'll get infinite reprobes
        Checks.checkArgument(setSize < MAX_TABLE_SIZE, "collection too large");
        return MAX_TABLE_SIZE;
    }

    @SuppressWarnings("unchecked")
    public static <E> ImmutableSet<E> copyOf(E[] elements) {
        switch (elements.length) {
            case 0:
                return of();
            case 1:
                return of(elements[0]);
            default:
                // Cloned because construct compacts and nulls the array in place, which would
                // otherwise change the caller's array.
                return construct(elements.length, elements.clone());
        }
    }

    public static boolean isUnderfilled(int uniqueCount, int arrayLength) {
        // True when uniques fall below about three quarters of the array length; for example,
        // length 8 gives 4 + 2 = 6, so 5 uniques lead to a trimmed copy.
        return uniqueCount < (arrayLength >> 1) + (arrayLength >> 2);
    }

    public static <E> ImmutableSet<E> construct(int n, Object... elements) {
        @SuppressWarnings("unchecked")
        E[] e = (E[]) elements;
        switch (n) {
            case 0:
                return of();
            case 1:
                return of(e[0]);
        }
        int setSize = n;
        int tableSize = chooseTableSize(setSize);
        Object[] table = new Object[tableSize];
        int mask = tableSize - 1;
        int hashCode = 0;
        int uniques = 0;
        for (int i = 0; i < n; i++) {
            Object element = e[i];
            ArrayChecks.checkElementNotNull(element, i);
            int hash = element.hashCode();
            int index = HashUtil.mixHash(hash);
            // Linear probing starts from the mixed hash. The mask works because table sizes are
            // powers of two, and the loop ends because the table always has more slots than n.
            for (int j = index; ; j++) {
                int effectiveIndex = j & mask;
                Object table1 = table[effectiveIndex];
                if (table1 == null) {
                    e[uniques] = (E) element;
                    table[effectiveIndex] = element;
                    uniques++;
                    hashCode += hash;
                    break;
                } else if (table1.equals(element)) {

                    break;
                }
            }

        }
        Arrays.fill(elements, uniques, n, null);

        // A single unique element becomes a singleton with the precomputed hash. A table more than
        // twice too big is rebuilt: for example, 20 inputs get 32 slots, but 3 uniques need only
        // 8, which is below 16, so construct runs again on the compacted prefix.
        if (uniques == 1) {
            // There is only one element or elements are all duplicates
            // uniques must be 1 as there is at least one element.
            E elem0 = e[0];
            return new SingletonImmutableSet<E>(elem0, hashCode);
        } else if (chooseTableSize(uniques) < tableSize / 2) {
            // Resize the table when the array includes too many duplicates.
            return construct(uniques, elements);
        } else {
            // Keeps the whole array, trailing nulls included, unless it is underfilled.
            Object[] uniqueElements = isUnderfilled(uniques, elements.length) ? Arrays.copyOf(e, uniques) : elements;
            return new RegularImmutableSet<E>(uniqueElements, hashCode, table, mask,uniques);
        }
    }

    public static class SerializedForm implements Serializable {
        public static final long serialVersionUID = 0;
        public final Object[] elements;

        public SerializedForm(Object[] elements) {
            this.elements = elements;
        }

        public Object readResolve() {
            return copyOf(elements);
        }
    }

    /**
     * The base returns false, so equals skips its hash shortcut unless a subclass overrides this.
     */
    public boolean isHashCodeFast() {
        return false;
    }

    private static final double DESIRED_LOAD_FACTOR = 0.7;

    private static final int MAX_TABLE_SIZE = 1 << 30;

    /**
     * Sizes below this use power-of-two rounding; larger sizes get MAX_TABLE_SIZE or are rejected.
     */
    private static final int CUTOFF =
            (int) (MAX_TABLE_SIZE * DESIRED_LOAD_FACTOR);
}
