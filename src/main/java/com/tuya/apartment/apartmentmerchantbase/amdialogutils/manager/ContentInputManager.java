/*
 * Dialog content part whose getData returns the EditText's current text as a String; it also holds
 * a TextChangeListener, an interface with no methods.
 */
package com.tuya.apartment.apartmentmerchantbase.amdialogutils.manager;

import android.widget.EditText;

import unnamed.ContentManager;

public class ContentInputManager extends ContentManager {

    private EditText editText;

    public TextChangeListener textChangeListener;

    protected ContentInputManager() {
        super(null, 0, null);
    }

    public interface TextChangeListener{

    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    @Override
    public Object getData() {
       return editText.getText().toString();
    }
}
