package unnamed;

import java.io.Serializable;

/**
 * Reverses natural ordering by swapping the operands of compareTo. The class is used as a
 * singleton.
 */
public final class ReverseNaturalOrdering extends BaseOrdering<Comparable> implements Serializable {
    public static final ReverseNaturalOrdering INSTANCE = new ReverseNaturalOrdering();
    public static final long serialVersionUID = 0L;

    @Override
    public int compare(Comparable left, Comparable right) {
        Checks.notNull(left);
        // Identical references give 0 without calling compareTo. Otherwise right.compareTo(left)
        // inverts the natural result.
        return left == right ? 0 : right.compareTo(left);
    }

    @Override
    public <S extends Comparable> BaseOrdering<S> reverse2() {
        // Reversing this ordering yields plain natural order.
        return BaseOrdering.natural();
    }

    /**
     * Replaces any deserialized copy with INSTANCE.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "Ordering.natural().reverse()";
    }
}
