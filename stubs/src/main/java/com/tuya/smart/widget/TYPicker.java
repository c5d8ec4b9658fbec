/*
 * Stand-in for the SDK's wheel picker widget: Android's NumberPicker, whose displayed values may be
 * swapped for a list of another length (the wheel takes the new range first).
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class TYPicker extends NumberPicker {
    public interface OnValueChangeListener {
        void onValueChange(TYPicker picker, int oldVal, int newVal);
    }

    public TYPicker(Context context) {
        super(context);
    }

    public TYPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The wheel shows NumberPicker's rows. */
    public void setShowItemCount(int count) {
    }

    /** The wheel draws NumberPicker's own selection lines. */
    public void setSelectLine(boolean show) {
    }

    /** The wheel keeps the app theme. */
    public void setTyThemeID(String themeId) {
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    /** The old displayed values are dropped first: the caller sets those of the new range next. */
    @Override
    public void setMaxValue(int maxValue) {
        setDisplayedValues(null);
        super.setMaxValue(maxValue);
    }
}
