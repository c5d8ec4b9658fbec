/*
 * Holds nothing; its constructor ignores the int argument.
 */
package unnamed;

public class NoOpIntHolder {
  public NoOpIntHolder(int value) {}
}
