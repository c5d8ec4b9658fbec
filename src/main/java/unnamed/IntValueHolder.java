/*
 * Mutable box around one public int, set at construction.
 */
package unnamed;

public class IntValueHolder {
	public int value;
	public IntValueHolder(int val){value=val;}
}
