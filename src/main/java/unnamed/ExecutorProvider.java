/*
 * Dependency provider for an Executor. One shared instance is reached through create, and each get
 * asks ExecutorModule for the executor, failing with the given message if it returns null. The
 * executor is not cached here.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements dl1<Executor> {
  public static ExecutorProvider create() {
    return InstanceHolder.create();
  }

  public static Executor provideExecutor() {
    return Preconditions.checkNotNull(ExecutorModule.executor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Executor get() {
    return provideExecutor();
  }

  public static final class InstanceHolder {
    public static final ExecutorProvider INSTANCE = new ExecutorProvider();

    public static ExecutorProvider create() {
      return INSTANCE;
    }
  }
}
