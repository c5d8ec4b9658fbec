/*
 * Binder callback stub for the in-app review service. Transaction code 2 reads a Bundle from the
 * parcel and passes it to c; any other code returns false, so it is reported as unhandled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InAppReviewCallbackStub extends RemoteInterfaceStub implements com.google.android.play.core.internal.ae {
    public InAppReviewCallbackStub() {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data) throws RemoteException {
        if (code == 2) {
            Bundle bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
            c(bundle);
            return true;
        }
        return false;
    }
}
