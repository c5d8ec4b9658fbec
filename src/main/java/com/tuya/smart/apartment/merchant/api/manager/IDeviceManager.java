/*
 * Declares asynchronous device operations: paged unlock records, device lists, room device lookup
 * and batch binding, status switching and syncing, unlock operation codes, gateway and sub-device
 * listing, upgrade info, renaming, detail queries and offline data point queries. Every method
 * returns void. All of them report through a typed result callback except syncDeviceStatus, which
 * uses a network-layer result listener instead.
 */
package com.tuya.smart.apartment.merchant.api.manager;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.apartment.merchant.api.bean.AmLockOfflineDpBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceListBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceListResultBean;
import com.tuya.onelock.config.bean.GatewayDeviceBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDeviceInfoBean;
import com.tuya.smart.apartment.merchant.api.bean.UnlockOperateCodeBean;
import com.tuya.smart.apartment.merchant.api.bean.UnlockRecordBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

public interface IDeviceManager {

    /**
     * Paged by pageNo. The UnlockRecordBean it delivers carries totalRecord next to that page's
     * entries.
     */
    void  getUnlockRecords(String empowerId,int pageNo,final ITuyaResultCallback<UnlockRecordBean> listener);

    void  getDeviceList(final ITuyaResultCallback<ArrayList<DeviceListBean>> listener);

    void  getDeviceListResult(String empowerId,final ITuyaResultCallback<DeviceListResultBean> listener);

    void  getRoomDevices(String houseId,String roomId,final ITuyaResultCallback<ArrayList<RoomDeviceInfoBean>> listener);

    /**
     * Binds a list of device ids in one call, scoped by both roomId and houseId, and reports a
     * single String result for the whole batch.
     */
    void  batchBindDevices(String roomId,List<String> deviceList, String houseId, final ITuyaResultCallback<String> listener);

    void switchDeviceStatus(String authId,boolean mode, final ITuyaResultCallback<String> callback);

    /**
     * The only method here that takes a Business.ResultListener, so callers must supply that
     * listener type rather than a result callback.
     */
    void syncDeviceStatus(List<String> deviceIdList, String empowerId, long timeStamp, String bizType, String timeType, String timeRange, Business.ResultListener<ArrayList<String>> result);

    /**
     * The one query here that filters by several id lists and a long start and end time window
     * together.
     */
    void  getUnlockOperateCodes(List<String> deviceIdList,String houseId,List<String> bizCodes,String roomId, List<String> authIds,long startTime,long endTime, final ITuyaResultCallback<ArrayList<UnlockOperateCodeBean>> listener);

    void getGatewayList(final ITuyaResultCallback<ArrayList<GatewayDeviceBean>> listener);

    void getUpgradeInfo(String deviceId,ITuyaResultCallback<ArrayList<UpgradeInfoBean>> callback);

    void renameDevice(String deviceId,String name,ITuyaResultCallback<String> callback);

    void getDeviceDetail(String deviceId,ITuyaResultCallback<DeviceDetailBean> callback);

    /**
     * Delivers the same GatewayDeviceBean type as getGatewayList, here for the devices under the
     * gateway named by gwId.
     */
    void getSubGatewayDevices(String gwId,ITuyaResultCallback<ArrayList<GatewayDeviceBean>> callback);

    void getLockOfflineDp(final String deviceId, ITuyaResultCallback<AmLockOfflineDpBean> callback);

}
