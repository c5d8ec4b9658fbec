/*
 * Wires the providers behind the asset pack extraction service and fills an
 * AssetPackExtractionService from them. The constructor builds each provider from ones assigned
 * before it, starting at a context provider fed by the ApplicationComponent, and wraps most of
 * them in ProviderUtil.memoize. The pack service and asset pack state providers begin as
 * DelegatingFuture placeholders, so factories that need them can be built first. They get their
 * real factories through setDelegate afterwards. The method a(service) reads from this finished
 * graph, so it depends on the constructor having run to the end.
 */
package unnamed;

import android.content.Context;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;

import java.util.concurrent.Executor;

public final class AssetPackServiceInjector implements com.google.android.play.core.assetpacks.a {
   /**
    * Kept so a(service) can take the context straight from it; ContextModule also reads it to back
    * contextProvider.
    */
   public final ApplicationComponent component;
   public com.google.android.play.core.internal.co<Context> contextProvider;
   public com.google.android.play.core.internal.co<ContextBoundService> contextBoundServiceProvider;
   public com.google.android.play.core.internal.co<PackStorage> packStorageProvider;
   public com.google.android.play.core.internal.co<SharedPackState> sharedPackStateProvider;
   public com.google.android.play.core.internal.co<PackStateSource> packStateSourceProvider;
   public com.google.android.play.core.internal.co<String> stringProvider;
   /**
    * Starts as a placeholder and receives its real factory only at the end of the constructor, so
    * every factory created earlier holds the placeholder.
    */
   public com.google.android.play.core.internal.co<com.google.android.play.core.assetpacks.w> assetPackStateProvider;
   public com.google.android.play.core.internal.co<Executor> executorProvider;
   public com.google.android.play.core.internal.co<PackTaskQueue> packTaskQueueProvider;
   /**
    * Also a placeholder, delegated once extractionCoordinatorProvider and the other providers its
    * factory takes exist.
    */
   public com.google.android.play.core.internal.co<PackService> packServiceProvider;
   public com.google.android.play.core.internal.co<ServiceStep> serviceStepProvider;
   public com.google.android.play.core.internal.co<StorageStep> storageStepProvider;
   public com.google.android.play.core.internal.co<StorageCheckStep> storageCheckStepProvider;
   public com.google.android.play.core.internal.co<SettingStore> settingStoreProvider;
   public com.google.android.play.core.internal.co<ExecutorStep> executorStepProvider;
   public com.google.android.play.core.internal.co<AssetPackEntry> assetPackEntryProvider;
   public com.google.android.play.core.internal.co<PackClientListener> packClientListenerProvider;
   public com.google.android.play.core.internal.co<TaskStep> taskStepProvider;
   public com.google.android.play.core.internal.co<ExtractionCoordinator> extractionCoordinatorProvider;
   public com.google.android.play.core.internal.co<PackEvents> packEventsProvider;
   /**
    * A second Executor from its own factory, passed next to executorProvider into
    * PackServiceFactory.
    */
   public com.google.android.play.core.internal.co<Executor> executorProvider2;
   public com.google.android.play.core.internal.co<PackSessionClient> packSessionClientProvider;
   public com.google.android.play.core.internal.co<ContextHelper> contextHelperProvider;
   public com.google.android.play.core.internal.co<ExtractionServiceHelper> serviceHelperProvider;

   /**
    * Statement order is required: each factory receives the current value of the provider fields,
    * so a field read before its assignment would hand that factory null.
    */
   public AssetPackServiceInjector(ApplicationComponent component) {
      this.component = component;
      this.contextProvider = new ContextModule(this.component);
      this.contextBoundServiceProvider = ProviderUtil.memoize(new ContextBoundProvider(this.contextProvider));
      this.packStorageProvider = ProviderUtil.memoize(new PackStorageFactory(this.contextProvider, this.contextBoundServiceProvider));
      this.sharedPackStateProvider = ProviderUtil.memoize(SharedPackStateFactory.create());
      this.packStateSourceProvider = ProviderUtil.memoize(new PackStateSourceFactory(this.contextProvider, this.sharedPackStateProvider));
      this.stringProvider = ProviderUtil.memoize(new ContextStringFactory(this.contextProvider));
      // Must exist before its factory can: PackClientFactory takes packSessionClientProvider,
      // which takes packServiceProvider, whose factory in turn takes this provider.
      this.assetPackStateProvider = new DelegatingFuture<>();
      this.executorProvider = ProviderUtil.memoize(ExecutorFactory.create());
      this.packTaskQueueProvider = ProviderUtil.memoize(new PackTaskQueueFactory(this.packStorageProvider, this.assetPackStateProvider, this.sharedPackStateProvider, this.executorProvider));
      // Breaks a cycle: serviceStepProvider needs the pack service, while PackServiceFactory needs
      // extractionCoordinatorProvider, which is built from serviceStepProvider.
      this.packServiceProvider = new DelegatingFuture<>();
      this.serviceStepProvider = ProviderUtil.memoize(new ServiceStepFactory(this.packStorageProvider, this.assetPackStateProvider, this.packServiceProvider, this.sharedPackStateProvider));
      this.storageStepProvider = ProviderUtil.memoize(new StorageStepFactory(this.packStorageProvider));
      this.storageCheckStepProvider = ProviderUtil.memoize(new StorageCheckStepFactory(this.packStorageProvider));
      this.settingStoreProvider = ProviderUtil.memoize(ProviderFactory.create());
      this.executorStepProvider = ProviderUtil.memoize(new ExecutorStepFactory(this.packStorageProvider, this.assetPackStateProvider, this.packTaskQueueProvider, this.executorProvider, this.sharedPackStateProvider, this.settingStoreProvider));
      this.assetPackEntryProvider = ProviderUtil.memoize(new AssetPackProvider(this.packStorageProvider, this.assetPackStateProvider));
      this.packClientListenerProvider = ProviderUtil.memoize(new PackClientListenerFactory(this.assetPackStateProvider));
      this.taskStepProvider = ProviderUtil.memoize(new TaskStepFactory(this.packTaskQueueProvider, this.packStorageProvider, this.packClientListenerProvider));
      this.extractionCoordinatorProvider = ProviderUtil.memoize(new ExtractionCoordinatorFactory(this.packTaskQueueProvider, this.assetPackStateProvider, this.serviceStepProvider, this.storageStepProvider, this.storageCheckStepProvider, this.executorStepProvider, this.assetPackEntryProvider, this.taskStepProvider));
      this.packEventsProvider = ProviderUtil.memoize(PackEventsFactory.create());
      this.executorProvider2 = ProviderUtil.memoize(SecondaryExecutorFactory.create());
      // Closes the pack service cycle; every provider this factory takes is assigned by now,
      // including the asset pack state placeholder that is still without a delegate.
      DelegatingFuture.setDelegate(this.packServiceProvider, ProviderUtil.memoize(new PackServiceFactory(this.contextProvider, this.packTaskQueueProvider, this.extractionCoordinatorProvider, this.assetPackStateProvider, this.sharedPackStateProvider, this.packEventsProvider, this.executorProvider, this.executorProvider2)));
      this.packSessionClientProvider = ProviderUtil.memoize(new PackSessionClientFactory(this.stringProvider, this.packServiceProvider, this.sharedPackStateProvider, this.contextProvider, this.contextBoundServiceProvider, this.executorProvider));
      // Closes the second cycle last, once packSessionClientProvider, the input this factory was
      // waiting on, exists.
      DelegatingFuture.setDelegate(this.assetPackStateProvider, ProviderUtil.memoize(new PackClientFactory(this.contextProvider, this.packStateSourceProvider, this.packSessionClientProvider)));
      this.contextHelperProvider = ProviderUtil.memoize(ContextFactory.create(this.contextProvider));
      // Takes nearly the whole graph, including both placeholders, which have their delegates by
      // this point.
      this.serviceHelperProvider = ProviderUtil.memoize(new ExtractionServiceHelperFactory(this.packStorageProvider, this.assetPackStateProvider, this.packServiceProvider, this.contextHelperProvider, this.packTaskQueueProvider, this.sharedPackStateProvider, this.packEventsProvider, this.executorProvider, this.settingStoreProvider));
      ProviderUtil.memoize(new ServiceBindingFactory(this.serviceHelperProvider, this.contextProvider));
   }

   @Override
   public final void a(AssetPackExtractionService service) {
      // Fills the service's b, c and d in turn with the component's context, the extraction
      // service helper and the pack storage; only the context bypasses its provider.
      service.b = ContextModule.provideContext(this.component);
      service.c = this.serviceHelperProvider.a();
      service.d = this.packStorageProvider.a();
   }
}
