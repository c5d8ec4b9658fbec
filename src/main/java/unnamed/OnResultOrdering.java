/*
 * Orders values of type F by mapping each one through a function and comparing the results with
 * another ordering. Equality, hashing and toString all follow from that function-and-ordering
 * pair.
 */
package unnamed;

import com.google.common.base.Function;

import java.io.Serializable;

public final class OnResultOrdering<F, T> extends BaseOrdering<F> implements Serializable {
    public final Function<F, ? extends T> function;
    public final BaseOrdering<T> ordering;
    public static final long serialVersionUID = 0L;

    /**
     * Both arguments go through Checks.notNull before they are stored.
     */
    public OnResultOrdering(Function<F, ? extends T> function, BaseOrdering<T> ordering) {
        Checks.notNull(function);
        this.function = function;
        Checks.notNull(ordering);
        this.ordering = ordering;
    }

    @Override
    public int compare(F left, F right) {
        // The function runs once for each argument on every comparison, so any cost it has is paid
        // on each compare.
        return this.ordering.compare(this.function.apply(left), this.function.apply(right));
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof OnResultOrdering) {
            OnResultOrdering<?, ?> that = (OnResultOrdering)object;
            // Two instances are equal only when both their functions and their orderings are
            // equal.
            return this.function.equals(that.function) && this.ordering.equals(that.ordering);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return HashCodes.hashOf(new Object[]{this.function, this.ordering});
    }

    @Override
    public String toString() {
        return this.ordering + ".onResultOf(" + this.function + ")";
    }
}
