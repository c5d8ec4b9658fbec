/*
 * A mutable record of one bridge call. Its fields are filled in as the call is parsed and
 * resolved, and target and method pair the handler object with the reflected Method.
 */
package unnamed;

import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * One call of a page to the JS bridge, parsed from hybrid://plugin:sid/method?param, with the web
 * view it came from and the handler found for it.
 */
public class JsCallContext {
    public WebView webView;
    public String pluginName;
    public String methodName;
    public String sid;
    public String param;
    public Object target;
    public Method method;
}
