/*
 * Runnable base whose run calls execute and hands any Exception to the optional future instead of
 * throwing it; without a future the exception is dropped.
 */
package unnamed;

public abstract class SafeTask implements Runnable {
  public final CompletionTask<?> future;

  public SafeTask() {
    this.future = null;
  }

  public SafeTask(CompletionTask<?> future) {
    this.future = future;
  }

  public abstract void execute();

  public final CompletionTask<?> getFuture() {
    return future;
  }

  @Override
  public final void run() {
    try {
      execute();
    } catch (Exception e) {
      if (future != null) {
        future.setException(e);
      }
    }
  }
}
