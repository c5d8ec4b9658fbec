/*
 * Unbinds a RemoteServiceManager from its bound service. If a service is held, it logs, unbinds
 * the current connection, marks the manager unbound and clears the service and connection. With no
 * service it does nothing, so running it twice is harmless.
 */
package unnamed;

import android.os.IInterface;

public final class UnbindServiceTask extends SafeTask {
    public final RemoteServiceManager owner;

    public UnbindServiceTask(RemoteServiceManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    public final void execute() {
        if (RemoteServiceManager.getService(this.owner) != null) {
            RemoteServiceManager.getLogger(this.owner).info("Unbind from service.");
            RemoteServiceManager.getContext(this.owner).unbindService(RemoteServiceManager.getServiceConnection(this.owner));
            RemoteServiceManager.markUnbound(this.owner);
            RemoteServiceManager.setService(this.owner, (IInterface) null);
            RemoteServiceManager.clearConnection(this.owner);
        }
    }
}
