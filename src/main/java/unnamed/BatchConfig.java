/*
 * Immutable holder for a batch limit, an interval and client info, all set once by the
 * constructor.
 */
package unnamed;

public final class BatchConfig {

  public final int limit;
  public final int interval;
  public final ClientInfo clientInfo;

  public BatchConfig(int limit, int interval, ClientInfo clientInfo) {
    this.limit = limit;
    this.interval = interval;
    this.clientInfo = clientInfo;
  }

}
