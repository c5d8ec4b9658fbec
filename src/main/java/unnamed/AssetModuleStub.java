/*
 * Turns a raw IBinder into the interface t. asInterface returns null for a null binder and reuses
 * a local object registered under the asset module service descriptor when that object is a t.
 * Otherwise it wraps the binder in a new AssetModuleServiceProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.play.core.internal.t;

public abstract class AssetModuleStub extends RemoteInterfaceStub implements t {

    public static t asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
        if (queryLocalInterface instanceof t) {
            return (t) queryLocalInterface;
        }
        return new AssetModuleServiceProxy(iBinder);
    }

    protected AssetModuleStub() {
        super(null);
    }

}
