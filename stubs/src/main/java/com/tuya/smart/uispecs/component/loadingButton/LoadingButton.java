/* Stand-in for the SDK's loading button: a plain button. */
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.util.AttributeSet;

public class LoadingButton extends android.widget.Button {
    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** While loading the button takes no clicks. */
    public void setLoading(boolean loading) {
        setClickable(!loading);
    }
}
