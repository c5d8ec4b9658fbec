package unnamed;

import com.tuya.onelock.config.bean.GatewayDeviceBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.apartment.merchant.api.bean.DeviceDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceListBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDeviceInfoBean;
import com.tuya.smart.apartment.merchant.api.bean.GroupRoomsBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.UnlockRecordBean;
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

    // login
    /** Ends the merchant's session at the cloud. */
    public void logout(String uid, String sid, ITuyaResultCallback<String> callback) {
        ApiParams params = new ApiParams("merchant.user.logout", "1.0");
        params.putPostData("uid", uid);
        params.putPostData("sid", sid);
        asyncRequest(params, String.class, listener(callback));
    }

    // house
    /** Adds the groups' rooms to the community storeId; the ids of the new rooms come back. */
    public void addGroupRooms(String storeId, List<GroupRoomsBean> list, ITuyaResultCallback<ArrayList<String>> callback) {
        TuyaApiParams params = new ApiParams("merchant.room.add", "1.0");
        params.putPostData("homeId", storeId);
        params.putPostData("groups", list);
        asyncArrayList(params, String.class, listener(callback));
    }

    public void getRoomDetail(String roomId, ITuyaResultCallback<RoomDetailBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.room.detail", "1.0");
        params.putPostData("roomId", roomId);
        asyncRequest(params, RoomDetailBean.class, listener(callback));
    }

    /** Renames a room; for a house's roomSourceId, sets the house number. */
    public void renameRoom(String homeId, String roomId, String name, ITuyaResultCallback<Boolean> callback) {
        TuyaApiParams params = new ApiParams("merchant.room.rename", "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("roomId", roomId);
        params.putPostData("name", name);
        asyncRequest(params, Boolean.class, listener(callback));
    }

    /** Fails with the reason when the room (or the house of that roomSourceId) cannot be deleted. */
    public void checkDeletable(String roomId, DeleteType type, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.room.delete.check", "1.0");
        params.putPostData("roomId", roomId);
        params.putPostData("type", type.getType());
        asyncRequest(params, String.class, listener(callback));
    }

    public void deleteRoom(String roomId, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.room.delete", "1.0");
        params.putPostData("roomId", roomId);
        asyncRequest(params, String.class, listener(callback));
    }

    public void deleteHouse(String homeId, String roomSourceId, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.house.delete", "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("roomSourceId", roomSourceId);
        asyncRequest(params, String.class, listener(callback));
    }

    /** Opens the lock from the cloud (through its gateway or its own network). */
    public void remoteUnlock(String deviceId, ITuyaResultCallback<Boolean> callback) {
        TuyaApiParams params = new ApiParams("merchant.lock.remote.unlock", "1.0");
        params.putPostData("deviceId", deviceId);
        asyncRequest(params, Boolean.class, listener(callback));
    }

    /** One page (from 1) of the unlock records of empowerId (a room), newest first. */
    public void getUnlockRecords(String empowerId, int pageNo, ITuyaResultCallback<UnlockRecordBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.unlock.records", "1.0");
        params.putPostData("empowerId", empowerId);
        params.putPostData("pageNo", pageNo);
        asyncRequest(params, UnlockRecordBean.class, listener(callback));
    }

    public void updateAuthValidity(String authId, long startTime, long endTime, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.auth.validity.update", "1.0");
        params.putPostData("authId", authId);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        asyncRequest(params, String.class, listener(callback));
    }

    /** Checks the tenants of the record out. */
    public void revokeAuth(String authId, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.auth.revoke", "1.0");
        params.putPostData("authId", authId);
        asyncRequest(params, String.class, listener(callback));
    }

    /** Authorises a house password for the person (applyFired: the RoleType) in the room. */
    public void applyAuth(String userName, String phoneNumber, String houseId, String roomId, String applyFired,
                          ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.auth.apply", "1.0");
        params.putPostData("userName", userName);
        params.putPostData("phoneNumber", phoneNumber);
        params.putPostData("homeId", houseId);
        params.putPostData("roomId", roomId);
        params.putPostData("role", applyFired);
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
