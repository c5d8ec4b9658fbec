/* Stand-in for the SDK's text view whose text sits on the left or in the centre. */
package com.tuya.smart.uispecs.component.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class AlignTextVIew extends AppCompatTextView {
    public AlignTextVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsOnLeft(boolean onLeft) {
        setGravity(onLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL);
    }
}
