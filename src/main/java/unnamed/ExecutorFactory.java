/*
 * Factory that hands out the Executor from ThreadPools. INSTANCE is the single shared factory, and
 * get delegates to the static provideExecutor, which passes the executor to op3.a with a non-null
 * message before returning it.
 */
package unnamed;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

public final class ExecutorFactory implements Factory<Executor> {
  public static final ExecutorFactory INSTANCE = new ExecutorFactory();

  public static ExecutorFactory getInstance() {
    return INSTANCE;
  }

  public static Executor provideExecutor() {
    Executor executor = ThreadPools.executor();
    op3.a(executor, "Cannot return null from a non-@Nullable @Provides method");
    return executor;
  }

  @Override
  public Executor get() {
    return provideExecutor();
  }
}
