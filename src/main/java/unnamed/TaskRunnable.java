package unnamed;

/**
 * Runnable wrapper. Each run runs the same target.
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
    target.run();
  }
}
