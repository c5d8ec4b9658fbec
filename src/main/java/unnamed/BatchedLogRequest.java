/*
 * Wraps a required, non-null list of log requests as a LogRequestBatch value. Equality, hash and
 * text form all come from that list alone.
 */
package unnamed;

import java.util.List;

public final class BatchedLogRequest extends LogRequestBatch {

  public final List<LogRequest> logRequests;

  public BatchedLogRequest(List<LogRequest> logRequests) {
    if (logRequests == null) {
      throw new NullPointerException("Null logRequests");
    }
    this.logRequests = logRequests;
  }

  @Override
  public List<LogRequest> getLogRequests() {
    return logRequests;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any LogRequestBatch, not only this class, and compares just the lists returned by
    // getLogRequests.
    if (o instanceof LogRequestBatch) {
      LogRequestBatch that = (LogRequestBatch) o;
      return this.logRequests.equals(that.getLogRequests());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // XORs a fixed seed with the list hash, so equal lists give equal hashes, consistent with
    // equals.
    int h = 1000003;
    h ^= logRequests.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "BatchedLogRequest{"
        + "logRequests=" + logRequests
        + "}";
  }
}
