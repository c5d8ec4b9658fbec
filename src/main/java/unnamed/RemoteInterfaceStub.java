package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceStub extends Binder implements IInterface {

    /**
     * Construct the stub at attach it to the interface.
     */
    public RemoteInterfaceStub(String descriptor) {
        // Lets queryLocalInterface with the same descriptor return this stub to in-process
        // callers.
        attachInterface(this, descriptor);
    }

    /**
     * Override this method to deliver call to the local/proxy receiver
     */
    public boolean handleTransaction(int code, Parcel data) throws RemoteException {
        throw null;
    }

    /* IInterface */

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /* Binder Transaction Handler */

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above 0xFFFFFF are system transactions that Binder handles first. User codes must
        // carry the interface token or enforceInterface throws.
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }

        return handleTransaction(code, data);
    }
}
