/*
 * Client-side proxy that packs asset-module requests into Binder parcels and sends each one to the
 * remote service through the base class. Every method follows the same path: get a data parcel,
 * write the string argument first, then one or two bundles or a bundle list, then the callback
 * binder last, and finally transact with a code that belongs to that method. The write order and
 * the code together are the contract with the receiving side. Reordering the writes or changing a
 * code makes the remote side read the wrong fields or run the wrong operation.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class AssetModuleServiceProxy extends BaseBinderProxy implements com.google.android.play.core.internal.t {
    /**
     * The descriptor string goes to the base class together with the binder. It must match the
     * interface name the remote side expects.
     */
    public AssetModuleServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
    }

    @Override
    public final void a(String str, Bundle bundle, Bundle bundle2, com.google.android.play.core.internal.v callback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(str);
        ParcelUtils.writeParcelable(parcel, bundle);
        ParcelUtils.writeParcelable(parcel, bundle2);
        ParcelUtils.writeBinder(parcel, callback);
        // Code 7. The other methods use 10, 14, 9, 5, 11 and 6, so each Java method maps to
        // exactly one transaction code.
        transact(7, parcel);
    }

    @Override
    public final void a(String str, Bundle bundle, com.google.android.play.core.internal.v callback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(str);
        ParcelUtils.writeParcelable(parcel, bundle);
        ParcelUtils.writeBinder(parcel, callback);
        transact(10, parcel);
    }

    @Override
    public final void a(String str, List<Bundle> list, Bundle bundle, com.google.android.play.core.internal.v callback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(str);
        // writeTypedList writes the element count and then each bundle. A null list is written as
        // a count of -1, so the remote side can tell null from empty.
        parcel.writeTypedList(list);
        ParcelUtils.writeParcelable(parcel, bundle);
        ParcelUtils.writeBinder(parcel, callback);
        transact(14, parcel);
    }

    @Override
    public final void b(String str, Bundle bundle, Bundle bundle2, com.google.android.play.core.internal.v callback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(str);
        ParcelUtils.writeParcelable(parcel, bundle);
        ParcelUtils.writeParcelable(parcel, bundle2);
        ParcelUtils.writeBinder(parcel, callback);
        transact(9, parcel);
    }

    @Override
    public final void b(String str, Bundle bundle, com.google.android.play.core.internal.v callback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(str);
        ParcelUtils.writeParcelable(parcel, bundle);
        ParcelUtils.writeBinder(parcel, callback);
        transact(5, parcel);
    }

    @Override
    public final void c(String str, Bundle bundle, Bundle bundle2, com.google.android.play.core.internal.v callback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(str);
        ParcelUtils.writeParcelable(parcel, bundle);
        ParcelUtils.writeParcelable(parcel, bundle2);
        ParcelUtils.writeBinder(parcel, callback);
        transact(11, parcel);
    }

    @Override
    public final void d(String str, Bundle bundle, Bundle bundle2, com.google.android.play.core.internal.v callback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(str);
        ParcelUtils.writeParcelable(parcel, bundle);
        ParcelUtils.writeParcelable(parcel, bundle2);
        ParcelUtils.writeBinder(parcel, callback);
        transact(6, parcel);
    }
}
