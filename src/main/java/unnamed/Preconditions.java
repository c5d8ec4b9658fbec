/*
 * Checks that reject a null map entry key or value, or a negative count, with exceptions, and pass
 * a remove-before-next condition on to StateChecks.checkState.
 */
package unnamed;

public final class Preconditions {

    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        } else if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    /**
     * Returns the value so it can be checked inline; -3 with name "size" gives "size cannot be
     * negative but was: -3".
     */
    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }


    public static void checkRemovePrecondition(boolean canRemove) {
        StateChecks.checkState(canRemove,"no calls to next() since the last call to remove()");
    }
}
