/* Stand-in for the SDK's error overlay of a web page: a plain text that the page failed. */
package com.tuyasmart.stencil.component.webview.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.R;

public class WebErrorView extends TextView {
    public WebErrorView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.web_page_error);
    }
}
