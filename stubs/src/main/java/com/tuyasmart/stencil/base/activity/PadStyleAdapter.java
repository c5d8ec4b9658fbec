/* Stand-in for the SDK's tablet layout adapter: wraps a screen's root view for a pad screen. */
package com.tuyasmart.stencil.base.activity;

import android.content.Context;
import android.view.View;

public interface PadStyleAdapter {
    View wrap(Context context, View rootView);
}
