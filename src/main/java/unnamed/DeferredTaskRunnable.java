/*
 * Captures the four arguments so that Uploader.attemptUpload can run later wherever a Runnable is
 * accepted, such as an executor.
 */
package unnamed;

public final class DeferredTaskRunnable implements Runnable {
  public final Uploader owner;
  public final EventPayload listener;
  public final int priority;
  public final Runnable task;

  public DeferredTaskRunnable(
      Uploader owner, EventPayload listener, int priority, Runnable task) {
    this.owner = owner;
    this.listener = listener;
    this.priority = priority;
    this.task = task;
  }

  /**
   * Returns the Runnable type so callers depend only on the interface.
   */
  public static Runnable create(
      Uploader owner, EventPayload listener, int priority, Runnable task) {
    return new DeferredTaskRunnable(owner, listener, priority, task);
  }

  @Override
  public void run() {
    Uploader.attemptUpload(owner, listener, priority, task);
  }
}
