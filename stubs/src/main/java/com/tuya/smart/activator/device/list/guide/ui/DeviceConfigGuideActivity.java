/* Stand-in for the activator SDK's pairing guide page: lists the lead texts of the guide passed as JSON under "guide_data". */
package com.tuya.smart.activator.device.list.guide.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;

public class DeviceConfigGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TyGuideInfoBean guide = JSON.parseObject(getIntent().getStringExtra("guide_data"), TyGuideInfoBean.class);
        TextView text = new TextView(this);
        text.setText(guide == null || guide.getActivatorLeadList() == null ? "" : TextUtils.join("\n", guide.getActivatorLeadList()));
        setContentView(text);
    }
}
