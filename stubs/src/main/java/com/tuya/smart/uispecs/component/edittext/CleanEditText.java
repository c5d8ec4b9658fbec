/*
 * Stand-in for the SDK's edit text with a clear icon on its right: a tap on the right-hand compound
 * drawable calls the right listener (which clears the text).
 */
package com.tuya.smart.uispecs.component.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class CleanEditText extends AppCompatEditText {

    public interface RightDrawableListener {
        void onRightClick(View view);
    }

    private RightDrawableListener rightListener;

    public CleanEditText(Context context) {
        super(context);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRightListener(RightDrawableListener listener) {
        rightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (event.getActionMasked() == MotionEvent.ACTION_UP && right != null && rightListener != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            rightListener.onRightClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
