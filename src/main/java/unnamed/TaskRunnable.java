package unnamed;

/**
 * Runnable wrapper. Each run passes the same target to Task.execute.
 */
public final class TaskRunnable implements Runnable {

  public final Task target;

  public TaskRunnable(Task target) {
    this.target = target;
  }

  public static Runnable create(Task target) {
    return new TaskRunnable(target);
  }

  @Override
  public void run() {
    Task.execute(target);
  }
}
