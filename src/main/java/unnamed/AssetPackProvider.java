/*
 * Provider whose a() builds a new AssetPackComponent on each call from the common provider's a()
 * result and the connection-manager provider.
 */
package unnamed;

import com.google.android.play.core.assetpacks.w;
import com.google.android.play.core.internal.co;

public final class AssetPackProvider implements co {
    public final co<AssetPackContext> common;
    public final co<w> connectionManager;

    public AssetPackProvider(co<AssetPackContext> common, co<w> connectionManager) {
        this.common = common;
        this.connectionManager = connectionManager;
    }

    @Override
    public final Object a() {
        // The connection-manager provider is passed through LazyProviders.lazy instead of being
        // called here.
        return new AssetPackComponent(this.common.a(), LazyProviders.lazy(this.connectionManager));
    }
}
