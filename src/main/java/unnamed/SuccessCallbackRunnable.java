/*
 * A Runnable that passes result.getResult() to the owner's success listener, doing so while
 * holding the owner's lock, and does nothing when no listener is set.
 */
package unnamed;

public final class SuccessCallbackRunnable implements Runnable {
  public final Task2 result;
  public final TaskOnSuccessNotifier owner;

  public SuccessCallbackRunnable(TaskOnSuccessNotifier owner, Task2 result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public final void run() {
    synchronized (TaskOnSuccessNotifier.getLock(owner)) {
      if (TaskOnSuccessNotifier.getListener(owner) != null) {
        TaskOnSuccessNotifier.getListener(owner).onSuccess(result.getResult());
      }
    }
  }
}
