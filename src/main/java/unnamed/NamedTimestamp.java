/*
 * Immutable pair of a name and a long timestamp, exposed through getters.
 */
package unnamed;

public class NamedTimestamp  {
  public final String name;
  public final long timestamp;

  public NamedTimestamp(String name, long timestamp) {
    this.name = name;
    this.timestamp = timestamp;
  }

  public String getName() {
    return name;
  }

  public long getTimestamp() {
    return timestamp;
  }
}
