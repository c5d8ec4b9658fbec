/* Stand-in for the SDK's loading overlay of a web page: a spinner and its text. */
package com.tuyasmart.stencil.component.webview.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.R;

public class WebWaitingView extends LinearLayout {
    public WebWaitingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setId(R.id.ty_hb_loading_text);
        addView(text);
    }
}
