/* Stand-in for the SDK's themed text view: a plain AppCompat text view. */
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TYTextView extends AppCompatTextView {
    public TYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
