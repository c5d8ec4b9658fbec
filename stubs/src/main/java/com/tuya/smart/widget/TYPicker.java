/*
 * Stand-in for the SDK's wheel picker: Android's NumberPicker. The number of rows shown, the theme
 * and the selection line are fixed by NumberPicker, so those settings change nothing.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class TYPicker extends NumberPicker {
    public interface OnValueChangeListener {
        void onValueChange(TYPicker picker, int oldVal, int newVal);
    }

    public TYPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener((picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    /** The old labels may be fewer than the new range: they are dropped until the next setDisplayedValues. */
    @Override
    public void setMaxValue(int maxValue) {
        setDisplayedValues(null);
        super.setMaxValue(maxValue);
    }

    public void setShowItemCount(int count) {
    }

    public void setTyThemeID(String themeId) {
    }

    public void setSelectLine(boolean show) {
    }
}
