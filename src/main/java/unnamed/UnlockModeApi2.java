/*
 * Wraps UnlockModeApi for unlock-mode requests. Each public method passes its arguments unchanged
 * to one business call and adapts that call's Business.ResultListener to the caller's
 * ICommonResultCallback. Failures become onError with the response's error code and message, and
 * successes become onSuccess with the typed payload; the response object and the extra string are
 * dropped. A null callback is allowed, and the outcome is then discarded. The instance owns its
 * business object from construction until destroy.
 */
package unnamed;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord;
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeSyncBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 解锁模式相关的api
 * </p>
 *
 */
public class UnlockModeApi2 {

    /**
     * One business object per wrapper, built in the constructor and released only through destroy.
     */
    private final UnlockModeApi business;

    public UnlockModeApi2() {
        business = new UnlockModeApi();
    }

    /**
     * Forwards to the business object's onDestroy; the wrapper keeps that same object afterwards
     * and creates no replacement.
     */
    public void destroy() {
        business.onDestroy();
    }

    /**
     * 【批量-云端与本地比对同步】获取UnlockModeSyncBean对象
     *
     * @param gid              必须真实userId
     * @param devId            设备id
     * @param dpIds            本地模式的dp id列表
     * @param resultCallback   回调
     */
    public void syncUnlockModes(long gid,
                                String devId,
                                List<String> dpIds,
                                final ICommonResultCallback<UnlockModeSyncBean> resultCallback) {
        // gid, devId and dpIds go to the business call as given, and the list is neither copied
        // nor checked here.
        business.syncUnlockModes(gid, devId, dpIds, new Business.ResultListener<UnlockModeSyncBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, UnlockModeSyncBean unlockModeSyncBean, String s) {
                // The bean passed to onFailure is ignored; the caller sees only the error code and
                // message.
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UnlockModeSyncBean unlockModeSyncBean, String s) {
                if (resultCallback != null) {
                    // The sync bean from a successful response reaches the caller unchanged.
                    resultCallback.onSuccess(unlockModeSyncBean);
                }
            }
        });
    }

    /**
     * 更新解锁模式的配置，时间和周
     *
     * @param gid            必须真实userId
     * @param keyId          钥匙id
     * @param pnType         使用类型
     * @param effectiveTime  有效期，开始时间
     * @param invalidTime    有效期，结束时间
     * @param resultCallback 回调
     */
    public void updateUnlockModeParams(long gid,
                                       String keyId,
                                       PnType pnType,
                                       long effectiveTime,
                                       long invalidTime,
                                       final ICommonResultCallback<Object> resultCallback) {
        // Delegates to checkKeyTime. pnType, effectiveTime and invalidTime pass through
        // unchecked, so an end time before the start time is left for the server to reject.
        business.checkKeyTime(gid, keyId, pnType, effectiveTime, invalidTime, new Business.ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                if (resultCallback != null) {
                    // On failure only the code and message are forwarded; the object argument is
                    // not used.
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                if (resultCallback != null) {
                    // Whatever object the response carries is passed on as it is, with no cast or
                    // check.
                    resultCallback.onSuccess(o);
                }
            }
        });
    }

    /**
     * 查询某个账号的开锁记录
     *
     * @param gid            必须真实userId
     * @param devId          设备id
     * @param deviceModeType 一次性密码等
     * @param pageNum        第几页
     * @param pageSize       每页条数
     * @param resultCallback 回调
     */
    public void queryUnlockRecords(long gid,
                                   String devId,
                                   UnlockMethod deviceModeType,
                                   int pageNum,
                                   int pageSize,
                                   final ICommonResultCallback<ArrayList<UnlockModeRecord>> resultCallback) {
        // pageNum and pageSize are not range-checked here; for example, a page of 0 or a negative
        // size is still sent.
        business.queryUnlockRecords(gid, devId, deviceModeType, pageNum, pageSize, new Business.ResultListener<ArrayList<UnlockModeRecord>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<UnlockModeRecord> unlockModeRecordList, String s) {
                if (resultCallback != null) {
                    // Failure yields no list at all; the caller receives only the error code and
                    // message.
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<UnlockModeRecord> unlockModeRecordList, String s) {
                if (resultCallback != null) {
                    // The record list from the response is handed over as the same object, without
                    // copying.
                    resultCallback.onSuccess(unlockModeRecordList);
                }
            }
        });
    }

    /**
     * 创建解锁模式
     *
     * @param gid                  必须真实userId
     * @param devId                设备id
     * @param pnType               解锁模式
     * @param unlockMethod         解锁方式
     * @param opModeName           密码名称
     * @param opModeDetail         密码值
     * @param unlockId             锁上的解锁id
     * @param effectiveTime        开始时间，单位秒
     * @param invalidTime          结束时间，单位秒
     * @param resultCallback       回调
     */
    public void createUnlockMode(long gid,
                                  String devId,
                                  PnType pnType,
                                  UnlockMethod unlockMethod,
                                  String opModeName,
                                  String opModeDetail,
                                  int unlockId,
                                  Long effectiveTime,
                                  Long invalidTime,
                                  final ICommonResultCallback<Long> resultCallback) {
        // Forwards to getUnlockMode in the same argument order. effectiveTime and invalidTime are
        // boxed Long values, so a null is passed through as it is.
        business.getUnlockMode(gid, devId, pnType, unlockMethod, opModeName, opModeDetail, unlockId, effectiveTime, invalidTime, new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Long aLong, String s) {
                if (resultCallback != null) {
                    // As in the other methods, any list or value given to onFailure is dropped.
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Long aLong, String s) {
                if (resultCallback != null) {
                    // The caller receives the Long payload of the response, unboxed by neither
                    // side.
                    resultCallback.onSuccess(aLong);
                }
            }
        });
    }

    /**
     * 编辑模式
     *
     * @param gid              必须真实userId
     * @param devId            设备id
     * @param keyId            密码id
     * @param keyName          密码名称
     * @param effectiveTime    开始时间，单位秒
     * @param invalidTime      结束时间，单位秒
     * @param resultCallback   回调
     */
    public void updateUnlockModeState(long gid,
                                      String devId,
                                      long keyId,
                                      String keyName,
                                      Long effectiveTime,
                                      Long invalidTime,
                                      final ICommonResultCallback<Object> resultCallback) {
        // Routed to editUnlockMode. keyId is a primitive long here, while keyName and the Long
        // times may be null and pass through unchecked.
        business.editUnlockMode(gid, devId, keyId, keyName, effectiveTime, invalidTime, new Business.ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                if (resultCallback != null) {
                    // Whatever object the response carries is forwarded unchanged.
                    resultCallback.onSuccess(o);
                }
            }
        });
    }

    /**
     * 【批量】删除模式
     *
     * @param gid              必须真实userId
     * @param devId            设备id
     * @param keyIdList        密码id列表
     * @param resultCallback   回调
     */
    public void deleteUnlockModes(long gid,
                                  String devId,
                                  List<Long> keyIdList,
                                  final ICommonResultCallback<Object> resultCallback) {
        // This wrapper neither copies nor checks the id list, so an empty or null list is still
        // sent.
        business.deleteUnlockModes(gid, devId, keyIdList, new Business.ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                if (resultCallback != null) {
                    // The success payload is forwarded without inspection, so the caller decides
                    // what it means.
                    resultCallback.onSuccess(o);
                }
            }
        });
    }
}
