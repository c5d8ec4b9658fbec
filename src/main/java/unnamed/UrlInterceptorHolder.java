/*
 * Static holder for a URL interceptor. It starts as null and getInterceptor returns it as-is.
 */
package unnamed;

import com.tuyasmart.stencil.component.webview.urlintercept.URLIntercepterInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class UrlInterceptorHolder {
    public static URLIntercepterInterface interceptor;

    static {
        Collections.synchronizedSet(new HashSet<>());
        Collections.synchronizedMap(new HashMap<>());
        interceptor = null;
    }

    /**
     * Returns the current static value, which is null until something assigns the public field.
     */
    public static URLIntercepterInterface getInterceptor() {
        return interceptor;
    }
}
