/*
 * Model that selects, from the SDK's device list for a home owner id, the devices whose ids appear
 * in a given id list.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class HomeDeviceModel extends BaseModel {
    public HomeDeviceModel(Context context) {
        super(context);
    }

    public List<DeviceBean> getHomeDevicesByIds(long ownerId, List<String> deviceIds) {
        List<DeviceBean> deviceBeans = new ArrayList<>();
        // Null or empty ids return an empty list without querying the SDK.
        if (deviceIds == null || deviceIds.size() <= 0) {
            return deviceBeans;
        }

        List<DeviceBean> devices = TuyaHomeSdk.getDataInstance().getHomeDeviceList(ownerId);
        if (devices != null && devices.size() > 0) {
            // The output keeps the SDK list's order, not the order of deviceIds, and each SDK
            // device is tested once.
            for (DeviceBean deviceBean : devices) {
                if (deviceIds.contains(deviceBean.getDevId())) {
                    deviceBeans.add(deviceBean);
                }
            }
        }
        return deviceBeans;
    }

    @Override
    public void onDestroy() {
        // Clears the context reference so the model does not keep it alive after destruction.
        mContext = null;
    }
}
