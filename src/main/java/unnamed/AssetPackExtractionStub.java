/*
 * Answers two incoming service calls: one passes a state bundle to the extraction service, and one
 * clears asset pack storage. Each call logs itself and runs its work only when both CallerChecks
 * tests pass against the stored context. If either test fails, it replies through callback.h with
 * an empty bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;

public final class AssetPackExtractionStub extends ExtractionServiceStub {

    public final PlayLogger logger = new PlayLogger("AssetPackExtractionService");
    public final Context context;
    public final AssetPackExtractionService extractionService;
    public final AssetPackStorage storageManager;

    public AssetPackExtractionStub(Context context, AssetPackExtractionService extractionService, AssetPackStorage storageManager) {
        this.context = context;
        this.extractionService = extractionService;
        this.storageManager = storageManager;
    }

    @Override
    public final void updateServiceState(Bundle bundle, com.google.android.play.core.internal.z callback) throws RemoteException {
        this.logger.info("updateServiceState AIDL call");
        // Both checks must pass. The int from extractionService.a(bundle) then goes back through
        // callback.a with a new empty bundle.
        if (CallerChecks.isAllowed(this.context) && CallerChecks.isVerified(this.context)) {
            int s = this.extractionService.a(bundle);
            Bundle bundle4 = new Bundle();
            callback.a(s, bundle4);
            return;
        }
        Bundle bundle5 = new Bundle();
        callback.h(bundle5);
        // On the refused path, extractionService.a() with no arguments is still called after the
        // reply.
        this.extractionService.a();
    }

    @Override
    public final void clearAssetPackStorage(com.google.android.play.core.internal.z callback) throws RemoteException {
        this.logger.info("clearAssetPackStorage AIDL call");
        if (!CallerChecks.isAllowed(this.context) || !CallerChecks.isVerified(this.context)) {
            Bundle bundle = new Bundle();
            callback.h(bundle);
        } else {
            // Storage is cleared only after both checks pass, and callback.g runs only after
            // clear() returns.
            this.storageManager.clear();
            Bundle bundle2 = new Bundle();
            callback.g(bundle2);
        }
    }
}
