package unnamed;

import java.util.concurrent.Executor;

/**
 * Executor that runs tasks on the current thread.
 */
public final class DirectExecutor implements Executor {
  @Override
public final void execute(Runnable r) {
    // Runs on the caller's thread before execute returns; exceptions reach the caller.
    r.run();
  }

}
