/*
 * Finishes a binder connection for a ServiceConnector while holding the connector's lock. A null
 * binder, or a failure to wrap the binder, calls onConnectFailed with code 0. Otherwise the
 * wrapped service is stored, state is set to 2, and onConnected is called.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

public final class ServiceConnectTask implements Runnable {

    private final ServiceConnector connector;

    private final IBinder binder;

    public ServiceConnectTask(ServiceConnector connector, IBinder binder) {
        this.connector = connector;
        this.binder = binder;
    }


    @Override
    public final void run() {
        ServiceConnector connector = this.connector;
        IBinder binder = this.binder;

        synchronized (connector) {
            if (binder == null) {
                connector.onConnectFailed(0, "Null service connection");
                return;
            }
            // Wrapping the binder may fail; the connection is then abandoned
            try {
                connector.service = new RemoteServiceProxy(binder);
            } catch (RemoteException e) {
                connector.onConnectFailed(0, e.getMessage());
                return;
            }

            // Set only after service is assigned, so any code seeing state 2 finds a proxy in
            // place.
            connector.state = 2;

            connector.onConnected();
            return;
        }
    }
}
