/*
 * Collects what is needed to open a route. The context and the route name are fixed at
 * construction; the extras and the request code are set through chained calls, each of which
 * returns this builder.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A route to open: the context, the route name, its extras and an optional request code.
 */
public class PanelRouteBuilder {
    public final Context context;
    public final String target;
    /**
     * Starts empty; withExtras and putString add to this one bundle, and later keys replace
     * earlier ones.
     */
    public Bundle extras = new Bundle();
    /**
     * -1 stands for no request code until setRequestCode gives one.
     */
    public int requestCode = -1;

    public PanelRouteBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public PanelRouteBuilder withExtras(Bundle bundle) {
        // A null bundle is ignored; otherwise every key is copied, overwriting any key already
        // present.
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public PanelRouteBuilder putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public PanelRouteBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
