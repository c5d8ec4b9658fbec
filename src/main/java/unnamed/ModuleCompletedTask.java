/*
 * When executed, notifies the service bound through the registry that the given session and pack
 * completed. It passes the package name, a session bundle, default options and a callback carrying
 * the registry, listener, session id, pack name and error code. A RemoteException from the call is
 * logged, not thrown.
 */
package unnamed;

import android.os.RemoteException;

public final class ModuleCompletedTask extends SafeTask {
    public final ModuleRegistry manager;
    public final CompletionTask listener;
    public final int sessionId;
    public final String packName;
    public final int errorCode;

    public ModuleCompletedTask(ModuleRegistry registry, CompletionTask task, int sessionId, String packName, CompletionTask listener, int errorCode) {
        // The task given to super is separate from listener; only listener reaches the completion
        // callback.
        super(task);
        manager = registry;
        this.sessionId = sessionId;
        this.packName = packName;
        this.listener = listener;
        this.errorCode = errorCode;

    }

    @Override
    public final void execute() {
        // The service binding is fetched from the registry at run time, and the call crosses a
        // process boundary, which is why it can throw RemoteException.
        try {
            ((com.google.android.play.core.internal.t) ModuleRegistry.getServiceConnection(manager).b()).a(ModuleRegistry.getPackageName(manager), ModuleRegistry.createSessionBundle(sessionId, this.packName), ModuleRegistry.createDefaultOptions(), new ModuleCompletionCallback(this.manager, this.listener, this.sessionId, this.packName, this.errorCode));
        } catch (RemoteException remoteException) {
            ModuleRegistry.getLogger().a(remoteException, "notifyModuleCompleted");
        }
    }
}
