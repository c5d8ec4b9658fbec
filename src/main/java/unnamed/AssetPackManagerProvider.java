/*
 * Factory that builds an AssetPackManager from nine injected providers. The constructor only
 * stores the providers, and nothing is resolved until a() is called. Each call to a() resolves
 * them again and constructs a new manager. Seven providers are resolved with a() and cast to their
 * concrete types. The asset-pack and executor providers are passed through ProviderUtil.wrap
 * instead, so the manager receives them in wrapped form rather than as resolved values.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class AssetPackManagerProvider implements com.google.android.play.core.internal.co {
    /**
     * These fields are set once in the constructor and only a() reads them.
     */
    public final com.google.android.play.core.internal.co<SessionStore> sessionStoreProvider;
    public final com.google.android.play.core.internal.co<com.google.android.play.core.assetpacks.w> assetPackProvider;
    public final com.google.android.play.core.internal.co<FileStorage> fileStorageProvider;
    public final com.google.android.play.core.internal.co<ContextManager> contextManagerProvider;
    public final com.google.android.play.core.internal.co<PackStateRegistry> packStateRegistryProvider;
    public final com.google.android.play.core.internal.co<PackExtractor> packExtractorProvider;
    public final com.google.android.play.core.internal.co<CompressionService> compressionServiceProvider;
    public final com.google.android.play.core.internal.co<Executor> executorProvider;
    public final com.google.android.play.core.internal.co<SettingsStore> settingsStoreProvider;

    public AssetPackManagerProvider(com.google.android.play.core.internal.co<SessionStore> sessionStore,
            com.google.android.play.core.internal.co<com.google.android.play.core.assetpacks.w> assetPack,
            com.google.android.play.core.internal.co<FileStorage> fileStorage,
            com.google.android.play.core.internal.co<ContextManager> contextManager,
            com.google.android.play.core.internal.co<PackStateRegistry> packStateRegistry,
            com.google.android.play.core.internal.co<PackExtractor> packExtractor,
            com.google.android.play.core.internal.co<CompressionService> compressionService,
            com.google.android.play.core.internal.co<Executor> executor,
            com.google.android.play.core.internal.co<SettingsStore> settingsStore) {
        this.sessionStoreProvider = sessionStore;
        this.assetPackProvider = assetPack;
        this.fileStorageProvider = fileStorage;
        this.contextManagerProvider = contextManager;
        this.packStateRegistryProvider = packStateRegistry;
        this.packExtractorProvider = packExtractor;
        this.compressionServiceProvider = compressionService;
        this.executorProvider = executor;
        this.settingsStoreProvider = settingsStore;
    }

    // Resolves each dependency and builds the AssetPackManager.
    @Override
    public final Object a() {
        // Dependencies are resolved in the same order as the AssetPackManager constructor
        // arguments. A provider that throws stops construction before any later provider is
        // touched.
        Object sessionStore = this.sessionStoreProvider.a();
        // This provider is wrapped rather than resolved, which matches the parameter type the
        // manager takes for this argument.
        com.google.android.play.core.internal.ck assetPack = ProviderUtil.wrap(this.assetPackProvider);
        Object fileStorage = this.fileStorageProvider.a();
        ContextManager contextManager = this.contextManagerProvider.a();
        Object packStateRegistry = this.packStateRegistryProvider.a();
        Object packExtractor = this.packExtractorProvider.a();
        Object compressionService = this.compressionServiceProvider.a();
        com.google.android.play.core.internal.ck executor = ProviderUtil.wrap(this.executorProvider);
        SettingsStore settingsStore = this.settingsStoreProvider.a();
        // These casts throw ClassCastException if a provider returns an object of another type
        // than the one it declares.
        return new AssetPackManager((SessionStore) sessionStore, assetPack, (FileStorage) fileStorage, contextManager, (PackStateRegistry) packStateRegistry, (PackExtractor) packExtractor, (CompressionService) compressionService, executor, settingsStore);
    }
}
