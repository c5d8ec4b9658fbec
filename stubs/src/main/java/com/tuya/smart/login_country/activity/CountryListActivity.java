/*
 * Stand-in for the SDK's country picker: the countries of CountryUtils with their phone codes; a tap
 * returns COUNTRY_NAME and PHONE_CODE to the caller.
 */
package com.tuya.smart.login_country.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import static com.tuya.smart.login_country.utils.CountryUtils.COUNTRIES;

public class CountryListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        String[] rows = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            rows[i] = COUNTRIES[i][1] + " +" + COUNTRIES[i][2];
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("COUNTRY_NAME", COUNTRIES[position][1]);
            data.putExtra("PHONE_CODE", COUNTRIES[position][2]);
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);
    }
}
