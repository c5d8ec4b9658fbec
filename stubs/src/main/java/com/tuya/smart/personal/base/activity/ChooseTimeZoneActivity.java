/*
 * Stand-in for the SDK's time-zone chooser: lists the stand-in cloud's time zones; a tap sets the
 * user's time zone and closes with RESULT_OK.
 */
package com.tuya.smart.personal.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimeZoneActivity extends Activity {
    private final List<TimezoneeBean> zones = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(zones.get(position)));
        setContentView(list);
        new Business().asyncArrayList(new ApiParams("tuya.m.timezone.list", "1.0"), TimezoneeBean.class,
                new Business.ResultListener<ArrayList<TimezoneeBean>>() {
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<TimezoneeBean> result, String apiName) {
                        Toast.makeText(ChooseTimeZoneActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<TimezoneeBean> result, String apiName) {
                        zones.addAll(result);
                        for (TimezoneeBean zone : result) {
                            adapter.add(zone.getDisplay());
                        }
                    }
                });
    }

    private void choose(TimezoneeBean zone) {
        TuyaHomeSdk.getUserInstance().updateTimeZone(zone.getTimezoneId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Toast.makeText(ChooseTimeZoneActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
