/*
 * Stand-in for the panel-more module's page (route "panelMore"): it lists the items that the app's
 * PanelMoreMenuService builds for the module's menu config of a lock, and hands a tap to the app's
 * PanelMoreItemClickService. Detail items show only where PanelMoreUseCaseService allows them.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreItemClickService;
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreMenuService;
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreUseCaseService;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.IAction;
import unnamed.ServiceManager;

public class PanelMoreActivity extends AppCompatActivity {
    /** The module's menu config of a lock: its device-info and footer items. */
    static final String[] MENU_KEYS = {"onelock_device_info", "onelock_footer"};
    public LinearLayout items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("extra_panel_dev_id");
        setTitle(getIntent().getStringExtra("extra_panel_name"));
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        PanelMoreMenuService menu = ServiceManager.getInstance().getService(PanelMoreMenuService.class.getName());
        PanelMoreItemClickService click = ServiceManager.getInstance().getService(PanelMoreItemClickService.class.getName());
        PanelMoreUseCaseService useCase = ServiceManager.getInstance().getService(PanelMoreUseCaseService.class.getName());
        items = new LinearLayout(this);
        items.setOrientation(LinearLayout.VERTICAL);
        setContentView(items);
        if (menu == null || device == null) {
            return;
        }
        for (String key : MENU_KEYS) {
            IMenuBean bean = menu.getMenuBean(this, key, false, device, 0f);
            if (bean == null || bean.removeEnum == null && useCase != null && !useCase.isDeviceInfoAllowed(devId)) {
                continue;
            }
            TextView item = new TextView(this);
            item.setText(bean.title);
            item.setPadding(48, 36, 48, 36);
            int actionId = Integer.parseInt(bean.target);
            item.setOnClickListener(v -> click.onItemClick(this, actionId,
                    new IAction(actionId, bean.removeEnum == null ? null : bean.removeEnum.type), device, false));
            items.addView(item);
        }
    }
}
