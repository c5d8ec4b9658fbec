/*
 * Drives a loading screen while a device migrates between two gateways. The constructor reads the
 * source and target gateway ids from the launching Intent and builds an MQTT retain-channel
 * listener, which only starts receiving once registerListener is called and stops when onDestroy
 * unregisters it. Incoming transfer statuses are either shown on the view or, for FINISH and
 * FAILED, turned into a MigrationResultActivity launch that closes the current Activity.
 * showDeviceIcons fills the view from the SDK's cached device beans.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.migration.activity.MigrationResultActivity;
import com.tuya.smart.migration.view.IMigrationLoadingView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class MigrationLoadingPresenter extends BasePresenter {

    public IMigrationLoadingView view;

    public Context context;

    public String currentStatus;

    public String sourceGatewayId, targetGatewayId;

    public ITuyaMqttRetainChannelListener mqttListener;

    public MigrationLoadingPresenter(final Context context,
                                     IMigrationLoadingView view, Intent intent) {

        this.context = context;
        this.view = view;

        // Initial status shown by showDeviceIcons; the listener forwards later statuses straight
        // to the view without updating this field.
        currentStatus = "DEVICE_CONFIG_INIT";

        intent.getStringExtra("dev_id");
        intent.getStringExtra("dev_name");
        sourceGatewayId = intent.getStringExtra("sourceGwId");
        targetGatewayId = intent.getStringExtra("targetGwId");

        initMqttListener();
    }

    public void showDeviceIcons() {
        DeviceBean sourceDev = TuyaHomeSdk.getDataInstance().getDeviceBean(sourceGatewayId);
        DeviceBean targetDev = TuyaHomeSdk.getDataInstance().getDeviceBean(targetGatewayId);

        // A gateway id with no cached DeviceBean yields a null icon URL rather than an error.
        String sourceUrl = sourceDev != null ? sourceDev.getIconUrl() : null;
        String targetUrl = targetDev != null ? targetDev.getIconUrl() : null;
        view.showDeviceIcons(sourceUrl, targetUrl);
        view.showStatus(currentStatus);
    }

    public final void initMqttListener() {
        mqttListener = new ITuyaMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean messageBean) {
                // Only messages with protocol 68 and a data payload are handled; others are
                // dropped silently.
                if (messageBean.getProtocol() == 68 && messageBean.getData() != null) {
                    L.i("MigrationLoadingPresenter", messageBean.getData().toString());

                    Map<String, Object> map = messageBean.getData().toJavaObject(Map.class);

                    // The status sits two levels deep, under data then transferStatus; a message
                    // missing either key is ignored.
                    if (!map.containsKey("data")) {
                        return;
                    }

                    Map<String, Object> data = ((JSONObject) (map.get("data"))).toJavaObject(Map.class);
                    if (!data.containsKey("transferStatus")) {
                        return;
                    }

                    String status = (String) data.get("transferStatus");
                    if (TextUtils.equals("DEVICE_CONFIG_INIT", status) ||
                            TextUtils.equals("DEVICE_DATA_INIT", status) ||
                            TextUtils.equals("OS_CONFIG_INIT", status)) {
                        view.showStatus(status);
                    }
                    // FINISH and FAILED both open the result screen with the gateway ids and
                    // timestamp; FINISH adds the target gateway name, FAILED the failure code. The
                    // context is cast to Activity to finish it, so this presenter must be built
                    // with an Activity.
                    if (TextUtils.equals("FINISH", status)) {
                        Intent intent = new Intent(context, MigrationResultActivity.class);
                        intent.putExtra("transferStatus", status);
                        intent.putExtra("sourceGwId", (String) data.get("sourceGwId"));
                        intent.putExtra("targetGwId", (String) data.get("targetGwId"));
                        intent.putExtra("targetGwName", (String) data.get("targetGwName"));
                        intent.putExtra("currentTimeMillis", (long) data.get("currentTimeMillis"));
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                    if (TextUtils.equals("FAILED", status)) {
                        Intent intent = new Intent(context, MigrationResultActivity.class);
                        intent.putExtra("transferStatus", status);
                        intent.putExtra("sourceGwId", (String) data.get("sourceGwId"));
                        intent.putExtra("targetGwId", (String) data.get("targetGwId"));
                        intent.putExtra("currentTimeMillis", (long) data.get("currentTimeMillis"));
                        intent.putExtra("failedCode", (String) data.get("failedCode"));
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                }
            }
        };
    }

    /**
     * Must be called after construction, as mqttListener is only created by the constructor.
     */
    public void registerListener() {
        TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener, then drops context and view so the presenter no longer holds
        // the screen.
        TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        context = null;
        view = null;
    }
}
