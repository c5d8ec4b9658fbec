/*
 * Client-side binder proxy for the interface named in the constructor: a() writes a string, a
 * bundle and a callback binder into a parcel and transacts it with code 2.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InAppReviewServiceProxy extends BaseBinderProxy implements com.google.android.play.core.internal.ac {

    public InAppReviewServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }

    @Override
    public final void a(String str, Bundle bundle,
                        com.google.android.play.core.internal.ae callback)
            throws RemoteException {
        // The write order must match the order in which the receiving side reads the values.
        Parcel data = obtainParcel();
        data.writeString(str);
        ParcelUtils.writeParcelable(data, bundle);
        ParcelUtils.writeStrongInterface(data, callback);
        transact(2, data);
    }
}
