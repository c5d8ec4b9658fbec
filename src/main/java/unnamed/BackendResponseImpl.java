/*
 * Immutable pair of a response status and a wait time in milliseconds, equal by value to any
 * BackendResponse that has the same two values.
 */
package unnamed;

public final class BackendResponseImpl extends BackendResponse {

  public final BackendResponse.ResponseStatus status;
  public final long nextRequestWaitMillis;

  public BackendResponseImpl(BackendResponse.ResponseStatus status, long nextRequestWaitMillis) {
    // Status must be non-null because equals and hashCode dereference it.
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override
  public BackendResponse.ResponseStatus getStatus() {
    return status;
  }

  @Override
  public long getNextRequestWaitMillis() {
    return nextRequestWaitMillis;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the getters, so other BackendResponse implementations can be equal to this
    // one.
    if (o instanceof BackendResponse) {
      BackendResponse that = (BackendResponse) o;
      return this.status.equals(that.getStatus())
          && (this.nextRequestWaitMillis == that.getNextRequestWaitMillis());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= status.hashCode();
    h$ *= 1000003;
    // Folds the long's high and low halves together; the compound assignment narrows the result to
    // int.
    h$ ^= (nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis;
    return h$;
  }

  @Override
  public String toString() {
    return "BackendResponse{"
        + "status=" + status + ", "
        + "nextRequestWaitMillis=" + nextRequestWaitMillis
        + "}";
  }

}
