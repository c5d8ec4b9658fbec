/*
 * onCreate only inflates the layout, sets up the toolbar with up navigation and sets the title;
 * nothing else runs on this screen.
 */
package com.tuya.apartment.login.activity;

import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.R;

/**
 * The company information screen that the review screen opens to resubmit. Its form, presenter and
 * the merchant api behind them are not in the tree: this screen holds its place with its title.
 */
public class ApartmentInformationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apartment_information_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.am_company_information);
    }
}
