/*
 * Keeps a registry from plugin name to handler class and builds handlers on demand. registerPlugin
 * stores a class. createPlugin creates an instance through the class's no-argument constructor and
 * initializes it with the context and web view.
 */
package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The JS-bridge handlers by the plugin name pages call them by; each web view gets its own
 * instance of a handler on its first call.
 */
public class PluginManager {
    /**
     * Static and shared by every caller; both methods synchronize on the class, so registration
     * and creation don't interleave. Registering a name again replaces its class.
     */
    private static final Map<String, Class<? extends BaseUrlHandler>> PLUGINS = new HashMap<>();

    public static synchronized void registerPlugin(String name, Class<? extends BaseUrlHandler> handlerClass) {
        PLUGINS.put(name, handlerClass);
    }

    /** Returns null for a name nobody registered. */
    public static synchronized BaseUrlHandler createPlugin(String name, Context context, TuyaWebView webView) {
        Class<? extends BaseUrlHandler> handlerClass = PLUGINS.get(name);
        if (handlerClass == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; without one, or for an abstract class,
            // the error is logged and null is returned, as for an unknown name.
            BaseUrlHandler handler = handlerClass.newInstance();
            handler.initialize(context, webView);
            return handler;
        } catch (ReflectiveOperationException e) {
            Logger.error("JsBridge", "create plugin " + name + " failed. " + e.getMessage());
            return null;
        }
    }
}
