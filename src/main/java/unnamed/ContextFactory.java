/*
 * Provider that wraps another Context provider. Each call to a() pulls a Context from the wrapped
 * provider and returns a new ContextManager built on it. Instances come from the constructor or
 * from create, which does the same.
 */
package unnamed;

import android.content.Context;

public final class ContextFactory implements com.google.android.play.core.internal.co {
    public final com.google.android.play.core.internal.co<Context> contextProvider;

    public ContextFactory(com.google.android.play.core.internal.co<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextFactory create(com.google.android.play.core.internal.co<Context> contextProvider) {
        return new ContextFactory(contextProvider);
    }

    @Override
    public final Object a() {
        // A fresh ContextManager is built on every call, so callers never share one instance.
        Context context = this.contextProvider.a();
        return new ContextManager(context);
    }
}
