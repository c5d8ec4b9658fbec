/*
 * Wraps the merchant and gateway cloud endpoints as one call each on a single shared Business
 * subclass. Each method fills request parameters with post data and then calls asyncRequest for a
 * single bean or asyncArrayList for a list of beans. Every ITuyaResultCallback-style method goes
 * through the private listener adapter, which turns the Business result into onSuccess or onError.
 * Calls share no state beyond the one instance, so they may run in any order.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.onelock.config.bean.GatewayDeviceBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.apartment.merchant.api.bean.AuthBean;
import com.tuya.smart.apartment.merchant.api.bean.AuthTypeResultBean;
import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordListBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceListBean;
import com.tuya.smart.apartment.merchant.api.bean.PwdParamBean;
import com.tuya.smart.apartment.merchant.api.bean.PwdTypeBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDeviceInfoBean;
import com.tuya.smart.apartment.merchant.api.bean.GroupRoomsBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.UnlockRecordBean;
import com.tuya.smart.apartment.merchant.api.bean.ShopDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthRecordResultBean;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthSearchResultBean;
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
    /**
     * Built eagerly when the class loads; every caller shares this one Business instance.
     */
    private static final GatewayRepository INSTANCE = new GatewayRepository();

    public static GatewayRepository getInstance() {
        return INSTANCE;
    }

    public void getShopList(ITuyaResultCallback<ArrayList<ShopListBean>> callback) {
        // Has no post data; asyncArrayList parses the answer as a list of ShopListBean.
        asyncArrayList(new ApiParams("merchant.shop.list", "1.0"), ShopListBean.class, listener(callback));
    }

    /** merchantId is the merchant's uid; the cloud answers for the logged-in merchant. */
    public void getShopDetail(String merchantId, long storeId, final ITuyaResultCallback<ShopDetailBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.shop.detail", "1.0");
        params.putPostData("merchantId", merchantId);
        // storeId is sent as decimal text, so 42 becomes "42", while createAuth passes its long
        // times to putPostData unchanged.
        params.putPostData("storeId", String.valueOf(storeId));
        asyncRequest(params, ShopDetailBean.class, listener(callback));
    }

    public void getDeviceList(final ITuyaResultCallback<ArrayList<DeviceListBean>> callback) {
        // Has no post data; the answer is parsed as a list of DeviceListBean.
        asyncArrayList(new ApiParams("merchant.device.list", "1.0"), DeviceListBean.class, listener(callback));
    }

    public void getDeviceDetail(String deviceId, ITuyaResultCallback<DeviceDetailBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.device.detail", "1.0");
        params.putPostData("deviceId", deviceId);
        asyncRequest(params, DeviceDetailBean.class, listener(callback));
    }

    public void renameDevice(String deviceId, String name, ITuyaResultCallback<String> callback) {
        // The answer is kept as a raw String.
        TuyaApiParams params = new ApiParams("merchant.device.rename", "1.0");
        params.putPostData("deviceId", deviceId);
        params.putPostData("name", name);
        asyncRequest(params, String.class, listener(callback));
    }

    /** The devices of a room of the house; for a gateway's id, the sub-devices on that gateway. */
    public void getRoomDevices(String houseId, String roomId, final ITuyaResultCallback<ArrayList<RoomDeviceInfoBean>> callback) {
        TuyaApiParams params = new ApiParams("merchant.room.devices", "1.0");
        // houseId goes under the key homeId, a name that differs from the parameter's.
        params.putPostData("homeId", houseId);
        params.putPostData("roomId", roomId);
        asyncArrayList(params, RoomDeviceInfoBean.class, listener(callback));
    }

    /** All gateways of the user. */
    public void queryGateways(ITuyaResultCallback<ArrayList<GatewayDeviceBean>> callback) {
        // The gateway and sub-device calls build TuyaApiParams directly, whereas the merchant
        // calls use ApiParams; ApiParams is assignable to TuyaApiParams, so both take the same
        // putPostData calls.
        asyncArrayList(new TuyaApiParams("tuya.m.gateway.list", "1.0"), GatewayDeviceBean.class, listener(callback));
    }

    /** The gateways of a community. */
    public void queryCommunityGateways(String communityId, ITuyaResultCallback<ArrayList<GatewayDeviceBean>> callback) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.community.gateway.list", "1.0");
        // communityId is the only filter posted.
        params.putPostData("communityId", communityId);
        asyncArrayList(params, GatewayDeviceBean.class, listener(callback));
    }

    /** Adds the devices to the home, under the gateway unless gatewayId is empty. */
    public void addSubDevices(String homeId, List<String> devIds, String gatewayId, final ITuyaResultCallback<String> callback) {
        // Adapts the callback through listener and reuses the overload, so both forms send the
        // identical request.
        addSubDevices(homeId, devIds, gatewayId, listener(callback));
    }

    /** The same request, answered to a Business listener. */
    public void addSubDevices(String homeId, List<String> devIds, String gatewayId, ResultListener<String> listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.device.sub.add", "1.0");
        params.putPostData("homeId", homeId);
        // devIds is posted as the List object itself, not turned into JSON text with
        // JSON.toJSONString as persons is.
        params.putPostData("devIds", devIds);
        // gwId is posted as given, even when it is empty.
        params.putPostData("gwId", gatewayId);
        asyncRequest(params, String.class, listener);
    }

    // login
    /** Ends the merchant's session at the cloud. */
    public void logout(String uid, String sid, ITuyaResultCallback<String> callback) {
        // Posts both uid and sid.
        ApiParams params = new ApiParams("merchant.user.logout", "1.0");
        params.putPostData("uid", uid);
        params.putPostData("sid", sid);
        asyncRequest(params, String.class, listener(callback));
    }

    // tenant
    /** A new check-in of the room for the persons, from startTime to endTime. */
    public void createAuth(String houseId, String roomId, String authRemark, long startTime, long endTime,
                           List<AmPersonBean> persons, ITuyaResultCallback<AuthBean> callback) {
        // houseId is posted as homeId; the two times go as longs and persons as a JSON array
        // string.
        TuyaApiParams params = new ApiParams("merchant.auth.create", "1.0");
        params.putPostData("homeId", houseId);
        params.putPostData("roomId", roomId);
        params.putPostData("authRemark", authRemark);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        params.putPostData("persons", JSON.toJSONString(persons));
        // The answer is parsed as one AuthBean.
        asyncRequest(params, AuthBean.class, listener(callback));
    }

    /** Adds the persons to the check-in; their new ids come back in their order. */
    public void addPersonsToAuth(String authId, List<AmPersonBean> persons, ITuyaResultCallback<ArrayList<String>> callback) {
        TuyaApiParams params = new ApiParams("merchant.auth.persons.add", "1.0");
        params.putPostData("authId", authId);
        params.putPostData("persons", JSON.toJSONString(persons));
        // The answer is read as a list of plain strings.
        asyncArrayList(params, String.class, listener(callback));
    }

    /** The opening modes the lock supports (pwdTypeList) among all it knows (allPwdTypeList). */
    public void getPwdType(String deviceId, ITuyaResultCallback<PwdTypeBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.lock.pwd.types", "1.0");
        params.putPostData("deviceId", deviceId);
        // The answer is parsed as one PwdTypeBean.
        asyncRequest(params, PwdTypeBean.class, listener(callback));
    }

    /**
     * Grants the opening modes authType to the persons of pwdParam, each with its credential
     * values; authId is the check-in ("" for the check-in the persons belong to).
     */
    public void createAuthTypes(String authId, List<Integer> authType, String cameraPwd, List<PwdParamBean> pwdParam,
                                List<String> assistantTypes, ITuyaResultCallback<ArrayList<AuthTypeResultBean>> callback) {
        // authType and pwdParam each go as JSON array text; for example, authType [1, 3] is sent
        // as "[1,3]".
        TuyaApiParams params = new ApiParams("merchant.auth.types.create", "1.0");
        params.putPostData("authId", authId);
        params.putPostData("authType", JSON.toJSONString(authType));
        params.putPostData("pwdParam", JSON.toJSONString(pwdParam));
        asyncArrayList(params, AuthTypeResultBean.class, listener(callback));
    }

    /** Takes one granted opening mode (empowerId, an authPwdId) away. */
    public void removeAuthItem(String houseId, String empowerId, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.auth.pwd.remove", "1.0");
        // empowerId is posted under the key authPwdId.
        params.putPostData("authPwdId", empowerId);
        asyncRequest(params, String.class, listener(callback));
    }

    /** Sets the value of the person's online password (pwdType 1) on the lock. */
    public void addOnlinePassword(String homeId, String deviceId, String password, String personId,
                                  ITuyaResultCallback<Boolean> callback) {
        TuyaApiParams params = new ApiParams("merchant.auth.online.password.add", "1.0");
        params.putPostData("deviceId", deviceId);
        params.putPostData("password", password);
        params.putPostData("personId", personId);
        // The answer is parsed as a Boolean.
        asyncRequest(params, Boolean.class, listener(callback));
    }

    /** A page of check-ins of the room (of all rooms for an empty roomId) whose status is in authStatus. */
    public void queryCheckInRecords(String roomId, int pageNo, List<Integer> authStatus,
                                    ITuyaResultCallback<CheckInRecordListBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.checkin.records", "1.0");
        params.putPostData("roomId", roomId);
        params.putPostData("pageNo", pageNo);
        // authStatus goes as JSON array text, so [1, 2] becomes "[1,2]"; pageNo is posted as an
        // int.
        params.putPostData("authStatus", JSON.toJSONString(authStatus));
        asyncRequest(params, CheckInRecordListBean.class, listener(callback));
    }

    public void getCheckInRecordDetail(String authId, ITuyaResultCallback<CheckInRecordDetailBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.checkin.detail", "1.0");
        params.putPostData("authId", authId);
        // Only authId is posted; the answer is parsed as a CheckInRecordDetailBean.
        asyncRequest(params, CheckInRecordDetailBean.class, listener(callback));
    }

    public void deleteAuthPersons(String authId, List<String> ids, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.auth.persons.delete", "1.0");
        params.putPostData("authId", authId);
        // ids is posted under the key personIds as JSON array text.
        params.putPostData("personIds", JSON.toJSONString(ids));
        asyncRequest(params, String.class, listener(callback));
    }

    public void updatePersonName(String personId, String name, ITuyaResultCallback<String> callback) {
        // Posts the new name through the shared updatePerson request.
        updatePerson(personId, "name", name, callback);
    }

    public void updatePersonIdCard(String personId, String idCard, ITuyaResultCallback<String> callback) {
        updatePerson(personId, "idCard", idCard, callback);
    }

    /** sex: 1 man, 2 woman. */
    public void updatePersonSex(String personId, int sex, ITuyaResultCallback<String> callback) {
        // sex is posted as an int, not as text.
        updatePerson(personId, "sex", sex, callback);
    }

    /**
     * The field name becomes the post key, so one endpoint serves name, idCard and sex. For
     * example, updatePersonSex("p1", 2, cb) posts personId=p1 and sex=2.
     */
    private void updatePerson(String personId, String field, Object value, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.person.update", "1.0");
        params.putPostData("personId", personId);
        params.putPostData(field, value);
        asyncRequest(params, String.class, listener(callback));
    }

    /** A page of the merchant's tenants whose name or mobile number holds keyword (all for an empty one). */
    public void searchTenantAuths(String keyword, int current, int pageSize,
                                  ITuyaResultCallback<TenantAuthSearchResultBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.tenant.search", "1.0");
        // keyword is posted as given; current and pageSize choose the page.
        params.putPostData("keyword", keyword);
        params.putPostData("current", current);
        params.putPostData("pageSize", pageSize);
        asyncRequest(params, TenantAuthSearchResultBean.class, listener(callback));
    }

    /** A page of the check-ins of the tenant with that mobile number. */
    public void searchTenantAuthRecords(String phone, int current, int pageSize,
                                        ITuyaResultCallback<TenantAuthRecordResultBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.tenant.auth.records", "1.0");
        // The mobile number is posted under the key phone.
        params.putPostData("phone", phone);
        params.putPostData("current", current);
        params.putPostData("pageSize", pageSize);
        asyncRequest(params, TenantAuthRecordResultBean.class, listener(callback));
    }

    // house
    /** Adds the groups' rooms to the community storeId; the ids of the new rooms come back. */
    public void addGroupRooms(String storeId, List<GroupRoomsBean> list, ITuyaResultCallback<ArrayList<String>> callback) {
        TuyaApiParams params = new ApiParams("merchant.room.add", "1.0");
        // storeId goes under homeId, and the groups are posted as the list object rather than as
        // JSON text.
        params.putPostData("homeId", storeId);
        params.putPostData("groups", list);
        asyncArrayList(params, String.class, listener(callback));
    }

    public void getRoomDetail(String roomId, ITuyaResultCallback<RoomDetailBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.room.detail", "1.0");
        params.putPostData("roomId", roomId);
        // The answer is parsed as one RoomDetailBean.
        asyncRequest(params, RoomDetailBean.class, listener(callback));
    }

    /** Renames a room; for a house's roomSourceId, sets the house number. */
    public void renameRoom(String homeId, String roomId, String name, ITuyaResultCallback<Boolean> callback) {
        TuyaApiParams params = new ApiParams("merchant.room.rename", "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("roomId", roomId);
        params.putPostData("name", name);
        // The answer is parsed as a Boolean.
        asyncRequest(params, Boolean.class, listener(callback));
    }

    /** Fails with the reason when the room (or the house of that roomSourceId) cannot be deleted. */
    public void checkDeletable(String roomId, DeleteType type, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.room.delete.check", "1.0");
        params.putPostData("roomId", roomId);
        // The value posted is whatever the DeleteType's getType() returns.
        params.putPostData("type", type.getType());
        asyncRequest(params, String.class, listener(callback));
    }

    public void deleteRoom(String roomId, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.room.delete", "1.0");
        params.putPostData("roomId", roomId);
        // Only roomId is posted.
        asyncRequest(params, String.class, listener(callback));
    }

    public void deleteHouse(String homeId, String roomSourceId, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.house.delete", "1.0");
        params.putPostData("homeId", homeId);
        // Posts both the house's homeId and its roomSourceId.
        params.putPostData("roomSourceId", roomSourceId);
        asyncRequest(params, String.class, listener(callback));
    }

    /** Opens the lock from the cloud (through its gateway or its own network). */
    public void remoteUnlock(String deviceId, ITuyaResultCallback<Boolean> callback) {
        TuyaApiParams params = new ApiParams("merchant.lock.remote.unlock", "1.0");
        params.putPostData("deviceId", deviceId);
        // The answer is parsed as a Boolean.
        asyncRequest(params, Boolean.class, listener(callback));
    }

    /** One page (from 1) of the unlock records of empowerId (a room), newest first. */
    public void getUnlockRecords(String empowerId, int pageNo, ITuyaResultCallback<UnlockRecordBean> callback) {
        TuyaApiParams params = new ApiParams("merchant.unlock.records", "1.0");
        params.putPostData("empowerId", empowerId);
        params.putPostData("pageNo", pageNo);
        // pageNo is posted as an int; the answer is parsed as an UnlockRecordBean.
        asyncRequest(params, UnlockRecordBean.class, listener(callback));
    }

    public void updateAuthValidity(String authId, long startTime, long endTime, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.auth.validity.update", "1.0");
        params.putPostData("authId", authId);
        // Both bounds go as longs, sent the same way as in createAuth.
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        asyncRequest(params, String.class, listener(callback));
    }

    /** Checks the tenants of the record out. */
    public void revokeAuth(String authId, ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new ApiParams("merchant.auth.revoke", "1.0");
        params.putPostData("authId", authId);
        // Only authId is posted.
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
        // applyFired goes under the key role; houseId again goes as homeId.
        params.putPostData("role", applyFired);
        asyncRequest(params, String.class, listener(callback));
    }

    /**
     * Adapts a Business ResultListener to an ITuyaResultCallback. The callback is only used when
     * an answer arrives, so a null callback fails at that point, not at the call.
     */
    private static <T> ResultListener<T> listener(final ITuyaResultCallback<T> callback) {
        return new ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                // Only the response's error code and message are passed on; the result and apiName
                // are dropped.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                // Only the parsed result is passed on.
                callback.onSuccess(result);
            }
        };
    }
}
