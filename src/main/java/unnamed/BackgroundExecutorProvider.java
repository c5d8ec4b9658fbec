package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Provides a single-thread background {@link Executor}.
 */
public final class BackgroundExecutorProvider implements com.google.android.play.core.internal.co {

  /**
   * Creates a single-thread background {@link Executor}.
   *
   * @return a background {@link Executor}
   */
  public static Executor createExecutor() {
    // Every call builds a new single-thread executor. Tasks on one executor run in order, but
    // separate calls do not share a thread.
    ExecutorService executorService = Executors.newSingleThreadExecutor(BackgroundThreadFactory.INSTANCE);
    ExecutorHelper.ensureNotNull(executorService);
    return executorService;
  }

  /**
   * Each call returns a fresh executor from createExecutor.
   */
  @Override
  public final Object a() {
    return createExecutor();
  }

}
