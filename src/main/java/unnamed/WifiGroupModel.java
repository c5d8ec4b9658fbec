/*
 * Creates, queries and saves Wi-Fi device groups through one lazily created ITuyaWifiGroup, and
 * reports each outcome to its handler through resultSuccess or resultError. Each operation has its
 * own pair of codes: create uses 2 on success and 1 on error, query uses 4 and 3, and save uses 6
 * and 5. The static notify methods only forward to those calls for the anonymous callbacks.
 * Whichever operation runs first decides how the shared instance is built, and later calls reuse
 * it whatever group id they pass.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.group.usecase.model.wifi.IGroupStandardWifiDeviceListModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaWifiGroup;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public class WifiGroupModel extends BaseModel implements IGroupStandardWifiDeviceListModel {
    /**
     * Created on first use and kept for the rest of the model's life.
     */
    public ITuyaWifiGroup standardWifiGroupInstance;

    public WifiGroupModel(Context ctx, SafeHandler handler) {

        super(ctx, handler);
    }

    public static void notifyCreateSuccess(WifiGroupModel model, int what, Object result) {
        model.resultSuccess(what, result);
    }

    public static void notifyQuerySuccess(WifiGroupModel model, int what, Object result) {
        model.resultSuccess(what, result);
    }

    public static void notifySaveSuccess(WifiGroupModel model, int what, Object result) {
        model.resultSuccess(what, result);
    }

    public static void notifyCreateError(WifiGroupModel model, int what, String errorCode, String errorMessage) {
        model.resultError(what, errorCode, errorMessage);
    }

    public static void notifyQueryError(WifiGroupModel model, int what, String errorCode, String errorMessage) {
        model.resultError(what, errorCode, errorMessage);
    }

    public static void notifySaveError(WifiGroupModel model, int what, String errorCode, String errorMessage) {
        model.resultError(what, errorCode, errorMessage);
    }

    @Override
    public void createGroup(long homeId, String groupName, String groupIcon, List<String> devicesId) {
        // Built without a group id if no instance exists yet.
        if (null == standardWifiGroupInstance)
            standardWifiGroupInstance = TuyaHomeSdk.newWifiGroupInstance();

        // The new group's id arrives as a Long and is passed on with code 2.
        standardWifiGroupInstance.createWifiGroup(homeId, groupName, groupIcon, devicesId, new ITuyaResultCallback<Long>() {
            @Override
            public void onSuccess(Long groupId) {
                notifyCreateSuccess(WifiGroupModel.this, 2, groupId);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                notifyCreateError(WifiGroupModel.this, 1, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void queryGroupDevices(long homeId, String standardDeviceId, long groupId) {
        if (standardWifiGroupInstance == null) {
            // A groupId of -1 builds an instance with no group; any other id binds the instance to
            // that group.
            if (groupId == -1)
                standardWifiGroupInstance = TuyaHomeSdk.newWifiGroupInstance();
            else
                standardWifiGroupInstance = TuyaHomeSdk.newWifiGroupInstance(groupId);
        }

        // The device list is passed on with code 4; groupId is also sent again with the query
        // itself.
        standardWifiGroupInstance.queryWifiGroupDeviceList(homeId, standardDeviceId, groupId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
            @Override
            public void onSuccess(List<GroupDeviceBean> result) {
                notifyQuerySuccess(WifiGroupModel.this, 4, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                notifyQueryError(WifiGroupModel.this, 3, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void saveGroupDevices(long homeId, List<String> devicesId, long groupId) {
        // Bound to groupId only if no instance exists yet; an instance left by an earlier call is
        // reused as it is.
        if (null == standardWifiGroupInstance)
            standardWifiGroupInstance = TuyaHomeSdk.newWifiGroupInstance(groupId);

        standardWifiGroupInstance.saveDevicesToWifiGroup(homeId, devicesId, groupId, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The Boolean result becomes the message payload, with code 6.
                notifySaveSuccess(WifiGroupModel.this, 6, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                notifySaveError(WifiGroupModel.this, 5, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {

    }

}
