/*
 * Task that reports a failed session to a remote service through the binder held by a
 * ModuleRegistry. execute sends the package name, the wrapped session id and the module names,
 * together with a SessionCallback that carries the failure task. A RemoteException is logged, not
 * rethrown.
 */
package unnamed;

import android.os.RemoteException;

/** A task to notify a session failed. */
public final class SessionNotifyTask extends SafeTask {

  public final ModuleRegistry sessionHolder;
  public final int sessionId;
  public final CompletionTask callback;

  public SessionNotifyTask(
      ModuleRegistry sessionHolder, CompletionTask errorHandler, int sessionId,
      CompletionTask failureTask) {
    // errorHandler goes to SafeTask, while failureTask is kept for the SessionCallback.
    super(errorHandler);
    this.sessionHolder = sessionHolder;
    this.sessionId = sessionId;
    this.callback = failureTask;
  }

  @Override
  public final void execute() {
    try {
      ((com.google.android.play.core.internal.t) ModuleRegistry.getBinderHolder(sessionHolder).getService())
          .b(ModuleRegistry.getPackageName(sessionHolder),
          ModuleRegistry.wrapSessionId(sessionId), ModuleRegistry.getModuleNames(),
          new SessionCallback(sessionHolder, callback, (int[]) null));
    } catch (RemoteException e) {
      ModuleRegistry.getLogger().logError(e, "notifySessionFailed");
    }
  }
}
