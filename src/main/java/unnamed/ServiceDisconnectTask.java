/*
 * Tears down the holder's manager connection: unbind first, then clear its stored service, then
 * reset its bound state.
 */
package unnamed;

import android.os.IInterface;

public final class ServiceDisconnectTask extends SafeTask {
    public final ConnectionHolder holder;

    public ServiceDisconnectTask(ConnectionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void execute() {
        ServiceConnectionManager.unbind(this.holder.manager);
        ServiceConnectionManager.setService(this.holder.manager, (IInterface) null);
        ServiceConnectionManager.resetBound(this.holder.manager);
    }
}
