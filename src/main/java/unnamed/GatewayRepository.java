package unnamed;

import com.tuya.onelock.config.bean.GatewayDeviceBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.apartment.merchant.api.bean.DeviceDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceListBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDeviceInfoBean;
import com.tuya.smart.apartment.merchant.api.bean.ShopDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchant cloud api (shops, houses, rooms, devices) in the signatures of the manager
 * contracts of com.tuya.smart.apartment.merchant.api.manager, and the gateway lists and the
 * binding of new devices under a gateway. Each method sends one request; the
 * answer or the error reaches the callback on the main thread.
 */
public class GatewayRepository extends Business {
    private static final GatewayRepository INSTANCE = new GatewayRepository();

    public static GatewayRepository getInstance() {
        return INSTANCE;
    }

    public void getShopList(ITuyaResultCallback<ArrayList<ShopListBean>> callback) {
        asyncArrayList(new ApiParams("merchant.shop.list", "1.0"), ShopListBean.class, listener(callback));
    }

    /** merchantId is the merchant's uid; the cloud answers for the logged-in merchant. */
    public void getShopDetail(String merchantId, long storeId, final ITuyaResultCallback<ShopDetailBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.shop.detail", "1.0");
        params.putPostData("merchantId", merchantId);
        params.putPostData("storeId", String.valueOf(storeId));
        asyncRequest(params, ShopDetailBean.class, listener(callback));
    }

    public void getDeviceList(final ITuyaResultCallback<ArrayList<DeviceListBean>> callback) {
        asyncArrayList(new ApiParams("merchant.device.list", "1.0"), DeviceListBean.class, listener(callback));
    }

    public void getDeviceDetail(String deviceId, ITuyaResultCallback<DeviceDetailBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.device.detail", "1.0");
        params.putPostData("deviceId", deviceId);
        asyncRequest(params, DeviceDetailBean.class, listener(callback));
    }

    public void renameDevice(String deviceId, String name, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.device.rename", "1.0");
        params.putPostData("deviceId", deviceId);
        params.putPostData("name", name);
        asyncRequest(params, String.class, listener(callback));
    }

    /** The devices of a room of the house; for a gateway's id, the sub-devices on that gateway. */
    public void getRoomDevices(String houseId, String roomId, final ITuyaResultCallback<ArrayList<RoomDeviceInfoBean>> callback) {
        TuyaApiParams params = new ApiParams("merchant.room.devices", "1.0");
        params.putPostData("homeId", houseId);
        params.putPostData("roomId", roomId);
        asyncArrayList(params, RoomDeviceInfoBean.class, listener(callback));
    }

    /** All gateways of the user. */
    public void queryGateways(ITuyaResultCallback<ArrayList<GatewayDeviceBean>> callback) {
        asyncArrayList(new TuyaApiParams("tuya.m.gateway.list", "1.0"), GatewayDeviceBean.class, listener(callback));
    }

    /** The gateways of a community. */
    public void queryCommunityGateways(String communityId, ITuyaResultCallback<ArrayList<GatewayDeviceBean>> callback) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.community.gateway.list", "1.0");
        params.putPostData("communityId", communityId);
        asyncArrayList(params, GatewayDeviceBean.class, listener(callback));
    }

    /** Adds the devices to the home, under the gateway unless gatewayId is empty. */
    public void addSubDevices(String homeId, List<String> devIds, String gatewayId, final ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.device.sub.add", "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("devIds", devIds);
        params.putPostData("gwId", gatewayId);
        asyncRequest(params, String.class, listener(callback));
    }

    /** Ends the merchant's session at the cloud. */
    public void logout(String uid, String sid, ITuyaResultCallback<String> callback) {
        ApiParams params = new ApiParams("merchant.user.logout", "1.0");
        params.putPostData("uid", uid);
        params.putPostData("sid", sid);
        asyncRequest(params, String.class, listener(callback));
    }

    private static <T> ResultListener<T> listener(final ITuyaResultCallback<T> callback) {
        return new ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                callback.onSuccess(result);
            }
        };
    }
}
