package com.tuya.apartment.apartmentmerchantbase.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.tuya.smart.uispecs.component.edittext.CleanEditText;

import unnamed.R;

/**
 * An edit text whose clear icon shows only while it holds text; a tap on the icon calls the right
 * listener.
 */
public class AutoCleanEditText extends CleanEditText {

    public AutoCleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, s.length() == 0 ? null
                        : ContextCompat.getDrawable(getContext(), R.drawable.am_ic_clear), null);
            }
        });
    }
}
