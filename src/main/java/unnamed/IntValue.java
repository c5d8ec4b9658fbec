/*
 * Immutable int wrapper compared by value. hashCode returns the value itself, so equal instances
 * hash equally.
 */
package unnamed;

public final class IntValue {
    public static final IntValue ZERO = new IntValue(0);
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            // Requires exactly IntValue as the class, not a subclass, before comparing values.
            return other != null && IntValue.class == other.getClass() ? this.value == ((IntValue)other).value : false;
        }
    }

    @Override
    public int hashCode() {
        return this.value;
    }
}
