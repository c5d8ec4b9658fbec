/* Stand-in for the SDK's themed image view: a plain AppCompat image view. */
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TYImageView extends AppCompatImageView {
    public TYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
