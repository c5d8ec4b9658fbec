package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tuyasmart.stencil.component.webview.jsbridge.AsyncAuthCheck;
import com.tuyasmart.stencil.component.webview.jsbridge.JSAPIAuthCheck;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsBridgeManager implements Handler.Callback {
    public static final Pattern pattern = Pattern.compile("hybrid://(.+?):(.+?)/(.+?)(\\?(.*?))?");
    /**
     * Static but assigned in the constructor, so sendMessage needs getInstance to have run at
     * least once.
     */
    public static Handler handler;
    /**
     * When true, invokeCallMethod skips both the sync and the async auth checks.
     */
    public boolean authBypassed;
    /**
     * When false, every call is answered with message 4, which handleMessage turns into TY_CLOSED.
     */
    public boolean enabled;
    public boolean initialized;
    public static JsBridgeManager instance = null;


    public JsBridgeManager() {
        enabled = true;
        initialized = false;
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static synchronized JsBridgeManager getInstance() {
        if (instance == null) {
            instance = new JsBridgeManager();
        }
        return instance;
    }


    /**
     * Message.obtain reuses a pooled Message; handleMessage later reads the context back from obj
     * on the main thread.
     */
    public static void sendMessage(int what, JsCallContext callContext) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = callContext;
        handler.sendMessage(message);
    }

    public synchronized void setInitialized() {
        this.initialized = true;
    }

    public void callMethod(final TuyaWebView webView, String url) {
        if (Logger.isLogEnabled()) {
            Logger.debug("JsBridge", "callMethod: url=" + url);
        }
        if (!this.initialized) {
            Logger.warn("JsBridge", "jsbridge is not init.");
        } else {
            final JsCallContext callContext = this.parseUrl(url);
            if (callContext == null) {
                Logger.warn("JsBridge", "url format error and call canceled. url=" + url);
            } else {
                callContext.webView = webView;
                // The page URL is read before the hand-off, so the pooled task checks permissions
                // against the URL at the moment of the call.
                final String currentUrl = webView.getUrl();
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeManager.this.invokeCallMethod(callContext, currentUrl);

                    }
                });
            }
        }

    }

    /**
     * Runs on a pool thread.
     */
    public final void invokeCallMethod(JsCallContext callContext, String currentUrl) {

        if (Logger.isLogEnabled()) {
            Logger.debug("JsBridge", String.format("callMethod-obj:%s method:%s param:%s sid:%s", new Object[]{callContext.pluginName, callContext.methodName, callContext.param, callContext.sid}));
        }
        // A disabled bridge, or a context without a WebView, gets message 4.
        if (this.enabled && callContext.webView != null) {
            if (!this.authBypassed) {
                // Every sync check must pass; the first one returning false sends message 3
                // (TY_NO_PERMISSION) and nothing is dispatched.
                if (AuthCheckRegistry.getSyncChecks() != null && !AuthCheckRegistry.getSyncChecks().isEmpty()) {
                    for (JSAPIAuthCheck check : AuthCheckRegistry.getSyncChecks()) {
                        if (!check.a(currentUrl, callContext.pluginName, callContext.methodName, callContext.param)) {
                            Logger.warn("JsBridge", "preprocessor call fail, callMethod cancel.");
                            sendMessage(3, callContext);
                            return;
                        }
                    }
                }
                // The first async check that returns true claims the call, and this method returns
                // without dispatching or posting any message.
                if (AuthCheckRegistry.getAsyncChecks() != null && !AuthCheckRegistry.getAsyncChecks().isEmpty()) {
                    for (AsyncAuthCheck check : AuthCheckRegistry.getAsyncChecks()) {
                        if (check.a(currentUrl, callContext, new AuthCheckCallbackImpl())) {
                            Logger.warn("JsBridge", "enter  AsyncAuthCheck preprocessor  ");
                            return;
                        }
                    }
                }
            }
            dispatchCall(callContext, currentUrl);
        } else {
            Logger.warn("JsBridge", "jsbridge is closed.");
            sendMessage(4, callContext);
        }

    }


    /**
     * A BaseUrlHandler target is sent as message 0 and a found method as message 1. Every other
     * outcome ends with message 2.
     */
    public static void dispatchCall(JsCallContext callContext, String currentUrl) {
        // An alias replaces both the plugin and the method name before lookup, so later messages
        // and error callbacks carry the new names.
        Map alias = AliasResolver.resolve(callContext.pluginName, callContext.methodName);
        if(alias != null) {
            if (Logger.isLogEnabled()) {
                Logger.info("JsBridge", "call method through alias name. newObject: " + (String)alias.get("name") + " newMethod: " + (String)alias.get("method"));
            }

            callContext.pluginName = (String)alias.get("name");
            callContext.methodName = (String)alias.get("method");
        }

        // The plugin is looked up by name on the WebView. A BaseUrlHandler is run by name; any
        // other object needs a matching public method found by reflection.
        Object target = ((TuyaWebView)callContext.webView).b(callContext.pluginName);
        if(target != null) {
            if (target instanceof BaseUrlHandler) {
                Logger.info("JsBridge", "call new method execute.");
                callContext.target = target;
                sendMessage(0, callContext);
                return;
            }

            try {
                // getMethod finds only a public method with parameters (Object, String). A null
                // methodName, or a missing method, falls through to message 2.
                if (callContext.methodName != null) {
                    // A found method is handed to the main thread as message 1
                    callContext.method = target.getClass().getMethod(callContext.methodName, new Class[]{Object.class, String.class});
                    callContext.target = target;
                    sendMessage(1, callContext);
                    return;
                }
            } catch (NoSuchMethodException e) {
                Logger.error("JsBridge", "callMethod: Method " + callContext.methodName + " didn\'t found. It must has two parameter, Object.class and String.class, obj=" + callContext.pluginName);
            }
        } else {
            Logger.warn("JsBridge", "callMethod: Plugin " + callContext.pluginName + " didn\'t found, you should call PluginManager.registerPlugin first.");
        }

        sendMessage(2, callContext);
    }


    /**
     * Returns null for null input or for a URL that does not fully match the pattern. Otherwise it
     * fills the plugin name, sid, method name and, when present, param from the matched groups.
     */
    public final JsCallContext parseUrl(String url) {
        if (url == null) {
            return null;
        } else {
            Matcher m = pattern.matcher(url);
            if (!m.matches()) {
                return null;
            } else {
                JsCallContext callContext = new JsCallContext();
                int count = m.groupCount();
                // The pattern defines five groups, so group(5) is always valid here; it is null
                // when the URL has no query part.
                if (count >= 5) {
                    callContext.param = m.group(5);
                }

                if (count >= 3) {
                    callContext.pluginName = m.group(1);
                    callContext.sid = m.group(2);
                    callContext.methodName = m.group(3);
                    return callContext;
                }

                return null;
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        JsCallContext callContext = (JsCallContext) msg.obj;
        if (callContext == null) {
            Logger.error("JsBridge", "CallMethodContext is null, and do nothing.");
            return false;
        } else {
            // Built before the switch so that every outcome, including errors, can reply to the
            // page's sid.
            JsCallbackContext callbackContext = new JsCallbackContext((TuyaWebView) callContext.webView, callContext.sid, callContext.pluginName, callContext.methodName);
            switch (msg.what) {
                case 0:
                    // An empty or null param becomes "{}", so handlers always receive a JSON
                    // object string. If execute returns false, the same context is re-posted as
                    // message 2, which yields TY_NO_HANDLER.
                    if(!((BaseUrlHandler) callContext.target).execute(callContext.methodName, TextUtils.isEmpty(callContext.param) ? "{}" : callContext.param, callbackContext)) {
                        if (Logger.isLogEnabled()) {
                            Logger.warn("JsBridge", "ApiPlugin execute failed. method: " + callContext.methodName);
                        }

                        sendMessage(2, callContext);
                    }

                    return true;
                case 4:
                    JsonResult result = new JsonResult();
                    result.setReturnCode("TY_CLOSED");
                    callbackContext.sendError(result);
                    return true;
                case 3:
                    result = new JsonResult();
                    result.setReturnCode("TY_NO_PERMISSION");
                    callbackContext.sendError(result);
                    return true;
                case 2:
                    result = new JsonResult();
                    result.setReturnCode("TY_NO_HANDLER");
                    callbackContext.sendError(result);
                    return true;
                case 1:
                    Object target = callContext.target;

                    try {
                        // The same "{}" default applies. An invocation failure is only logged, and
                        // the page receives no error callback for it.
                        callContext.method.invoke(target, callbackContext, TextUtils.isEmpty(callContext.param) ? "{}" : callContext.param);
                    } catch (Exception e) {
                        Logger.error("JsBridge", "call method " + callContext.method + " exception. " + e.getMessage());
                    }

                    return true;
                default:
                    // Unknown message codes are reported as unhandled.
                    return false;
            }
        }
    }
}
