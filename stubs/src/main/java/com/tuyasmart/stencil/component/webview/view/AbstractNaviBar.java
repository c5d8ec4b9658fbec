/* Stand-in for the SDK's navigation bar of a web page: back and its one event. */
package com.tuyasmart.stencil.component.webview.view;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AbstractNaviBar extends FrameLayout {
    public AbstractNaviBar(Context context) {
        super(context);
    }

    public abstract void performBack();

    public abstract void handleEvent();
}
