package com.tuya.onelock.sdk.unlockmode.api;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord;
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeSyncBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.UnlockMethod;
import unnamed.PnType;

/**
 * Unlock mode operations for one device; results come back through the callback. gmtStart and
 * gmtExpired are boxed Longs, so null can be passed. createUnlockMode states the time limit can be
 * empty. getUnlockModeSyncInfo takes ids as Strings, but deleteUnlockModes takes Longs.
 */
public interface  IUnlockModeManager {
     /**
      * 创建解锁方式，时间限制可以为空
      * @param uid uid
      * @param deviceId 设备id
      * @param callback  返回结果回调
      */
     void createUnlockMode(long uid, String deviceId,  PnType phase, UnlockMethod unlockMethod, String operationModeName,
                           String operationModeDetail, int useType, Long gmtStart, Long gmtExpired, ICommonResultCallback<Long> callback);
     /**
      * 批量获取已生成的解锁方式。
      * @param uid uid
      * @param deviceId 设备id
      * @param operationModeIds 解锁方式id列表
      * @param callback  返回结果回调
      */
     void getUnlockModeSyncInfo( long uid, String deviceId, List<String> operationModeIds, ICommonResultCallback<UnlockModeSyncBean> callback);

     /**
      * 获取解锁记录
      * @param uid uid
      * @param deviceId 设备id
      * @param unlockMethod 解锁类型
      * @param pageNo 页码
      * @param pageSize  页大小
      * @param callback  返回结果回调
      */
     void getUnlockModeRecords( long uid, String deviceId, UnlockMethod unlockMethod,
                                int pageNo, int pageSize, ICommonResultCallback<ArrayList<UnlockModeRecord>> callback);
     /**
      * 修改解锁方式对应的使用时间。
      * @param uid uid
      * @param deviceId 设备id
      * @param phaseType 使用方式
      * @param usedTimes 使用时长
      * @param unUsedTimes 未使用时长
      * @param callback  返回结果回调
      */
     void updateUnlockModeUseTime( long uid, String deviceId, PnType phaseType, long usedTimes, long unUsedTimes, ICommonResultCallback<Object> callback);
     /**
      * 删除解锁方式 可以是单个，也可以是多个。
      * @param uid uid
      * @param deviceId 设备id
      * @param operationModeIds 解锁方式id列表
      * @param callback  返回结果回调
      */
     void deleteUnlockModes( long uid, String deviceId, List<Long> operationModeIds, ICommonResultCallback<Object> callback);

     /**
      * 修改解锁方式有效时间。
      * @param uid uid
      * @param deviceId 设备id
      * @param operationModeId 解锁方式id
      * @param operationModeName 解锁方式名字
      * @param gmtStart 开始时间
      * @param gmtExpired 结束时间
      * @param callback  返回结果回调
      */
     void updateUnlockModeValidity( long uid, String deviceId, long operationModeId, String operationModeName,
                                    Long gmtStart, Long gmtExpired, ICommonResultCallback<Object> callback);

     /**
      * Ends use of this manager. It takes no callback, so the caller gets no result from it.
      */
     void onDestroy();

}
