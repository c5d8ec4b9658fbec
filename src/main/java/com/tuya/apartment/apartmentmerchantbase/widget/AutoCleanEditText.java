/*
 * Extends CleanEditText so that the clear icon follows the text. A text watcher puts the icon at
 * the right while text exists and removes it when the field empties, and the touch override turns
 * a finger lift over that icon into clearing the text. The two share only the right compound
 * drawable.
 */
package com.tuya.apartment.apartmentmerchantbase.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.tuya.smart.uispecs.component.edittext.CleanEditText;

import unnamed.R;

/**
 * A text field whose clear icon shows on its right while it holds text; a tap on the icon clears
 * it.
 */
public class AutoCleanEditText extends CleanEditText {

    public AutoCleanEditText(Context context) {
        super(context);
        showClearWithText();
    }

    public AutoCleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        showClearWithText();
    }

    private void showClearWithText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With intrinsic bounds the drawable's bounds take its own size, which
                // onTouchEvent then reads as the icon's width.
                setCompoundDrawablesWithIntrinsicBounds(null, null, s.length() == 0 ? null
                        : ContextCompat.getDrawable(getContext(), R.drawable.am_ic_clear), null);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 of getCompoundDrawables is the right drawable, and the hit area runs from the
        // icon's left edge to the view's right edge; e.g. with width 400, right padding 20 and a
        // 48-wide icon, a lift at x >= 332 clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - getCompoundDrawables()[2].getBounds().width()) {
            // Clearing fires the watcher, which removes the icon again; returning true keeps the
            // event from the base class.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
