/*
 * Wraps one numeric EditText, capped at NUMBER digits, in a LinearLayout and reports every edit to
 * an InputCompleteListener. The TextWatcher stores the text length before each edit and compares
 * it afterwards. A shorter text calls deleteContent; any other change calls inputComplete, so the
 * listener hears of each digit and not only of a full code. Callers read the digits with
 * getInputContent and reset them with clearInputContent.
 */
package com.tuya.onelock.login.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input of a verification code of a fixed number of digits; the listener hears of each digit typed
 * or deleted.
 */
public class VerificationCodeView extends LinearLayout {

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    /**
     * Enforced by the LengthFilter, so pasting 12345678 into an empty field keeps only 123456.
     */
    private static final int NUMBER = 6;
    private final EditText editText;
    private InputCompleteListener listener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setGravity(Gravity.CENTER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(NUMBER)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(new TextWatcher() {
            // Length of the text just before the current edit, read back in afterTextChanged.
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set are dropped, not queued.
                if (listener == null) {
                    return;
                }
                // Replacing one digit with another keeps the length, so it reports inputComplete
                // rather than deleteContent.
                if (s.length() < before) {
                    listener.deleteContent();
                } else {
                    listener.inputComplete();
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** In password mode the digits are hidden. */
    public void setPwdMode(boolean pwdMode) {
        editText.setInputType(pwdMode ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_NUMBER);
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getInputContent() {
        return editText.getText().toString();
    }

    /** The number of digits of a code. */
    public int getEtNumber() {
        return NUMBER;
    }

    public void clearInputContent() {
        // Goes through the TextWatcher, so a set listener hears deleteContent when digits were
        // present.
        editText.setText("");
    }
}
