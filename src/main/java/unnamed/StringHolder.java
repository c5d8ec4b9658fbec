/*
 * Mutable box for one string, which is null until value is assigned.
 */
package unnamed;

public class StringHolder {
    public String value;
}
