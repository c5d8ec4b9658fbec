/*
 * Each request builds a new ContextBoundComponent from whatever Context the wrapped provider gives
 * at that moment.
 */
package unnamed;

import android.content.Context;

/**
 * Provides {@link ContextBoundComponent} instances built from the supplied {@link Context}.
 */
public final class ContextBoundProvider implements com.google.android.play.core.internal.co {
    public final com.google.android.play.core.internal.co<Context> contextProvider;

    public ContextBoundProvider(com.google.android.play.core.internal.co<Context> contextCP) {
        this.contextProvider = contextCP;
    }

    /**
     * The stored provider is cast to ContextProvider, so any other implementation fails here with
     * a ClassCastException.
     */
    @Override
    public final Object a() {
        Context ctx = ((ContextProvider) contextProvider).a();
        return new ContextBoundComponent(ctx);
    }
}
