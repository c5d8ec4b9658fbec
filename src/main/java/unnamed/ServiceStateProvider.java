/*
 * Builds a fresh ServiceState on each a() call, wrapping whatever AssetPackStorage the delegate
 * returns at that moment.
 */
package unnamed;

public final class ServiceStateProvider implements com.google.android.play.core.internal.co {
    public final com.google.android.play.core.internal.co<AssetPackStorage> delegate;

    public ServiceStateProvider(com.google.android.play.core.internal.co<AssetPackStorage> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object a() {
        return new ServiceState((AssetPackStorage) this.delegate.a());
    }
}
