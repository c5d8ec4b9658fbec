/*
 * Unchecked state exception whose constructor takes builder state, capacity and generation but
 * stores none of them.
 */
package unnamed;

public final class BuilderStateException extends IllegalStateException {
  public BuilderStateException(BuilderState state, int capacity, long generation) {}
}
