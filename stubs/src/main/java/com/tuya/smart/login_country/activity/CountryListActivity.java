/*
 * Stand-in for the SDK's country picker: a list of countries with their phone codes; a tap
 * returns COUNTRY_NAME and PHONE_CODE to the caller.
 */
package com.tuya.smart.login_country.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CountryListActivity extends Activity {
    static final String[][] COUNTRIES = {
            {"China", "86"}, {"United States", "1"}, {"United Kingdom", "44"}, {"Germany", "49"},
            {"France", "33"}, {"Japan", "81"}, {"India", "91"}, {"Brazil", "55"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        String[] rows = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            rows[i] = COUNTRIES[i][0] + " +" + COUNTRIES[i][1];
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("COUNTRY_NAME", COUNTRIES[position][0]);
            data.putExtra("PHONE_CODE", COUNTRIES[position][1]);
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);
    }
}
