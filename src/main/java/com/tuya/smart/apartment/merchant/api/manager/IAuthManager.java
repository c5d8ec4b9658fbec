/*
 * Declares asynchronous operations on access authorizations: listing and viewing check-in records,
 * creating, editing, revoking and removing authorizations, managing the persons attached to them,
 * and handling lock password types and passwords. Every method returns void and delivers its
 * outcome only through a typed result callback, so callers must read results inside that callback,
 * not after the call returns. Many methods take lists of Integer type codes next to ids; the
 * interface fixes no meaning or range for those codes, leaving that to implementations.
 */
package com.tuya.smart.apartment.merchant.api.manager;

import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.apartment.merchant.api.bean.AuthBean;
import com.tuya.smart.apartment.merchant.api.bean.AuthTimeBean;
import com.tuya.smart.apartment.merchant.api.bean.AuthTypeResultBean;
import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordListBean;
import com.tuya.smart.apartment.merchant.api.bean.LockPwdList;
import com.tuya.smart.apartment.merchant.api.bean.PwdParamBean;
import com.tuya.smart.apartment.merchant.api.bean.PwdTypeBean;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthRecordResultBean;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthSearchResultBean;
import com.tuya.smart.apartment.merchant.api.bean.TimeStatusBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

public interface IAuthManager {
    /**
     * Here authStatus is a List of Integer codes, while getAuthTimes and getAuthTimeStatus take it
     * as a single String, so callers must format it differently for each.
     */
    void queryCheckInRecords(String homeId,int pageNo,List<Integer>authStatus,ITuyaResultCallback<CheckInRecordListBean> listener);

    void  getAuthTimes(final String houseId,String authStatus,final ITuyaResultCallback<ArrayList<AuthTimeBean>> listener);

    void  getAuthTimeStatus(final String houseId,String authStatus,final ITuyaResultCallback<ArrayList<TimeStatusBean>> listener);

    /**
     *  获取智能设备支持的密码类型
     */
    void  getPwdType(String deviceId,ITuyaResultCallback<PwdTypeBean> listener);

    void  getCheckInRecordDetail(String homeId,final ITuyaResultCallback<CheckInRecordDetailBean> listener);

    void checkAuthEnable(String houseId,ITuyaResultCallback<Boolean> listener);

    /**
     * Paged by current and pageSize, like searchTenantAuthRecords. This one is keyed by a homeId
     * and the other by a houseId.
     */
    void searchTenantAuths(String homeId, int current, int pageSize, final ITuyaResultCallback<TenantAuthSearchResultBean> callback);


    /**
     * 租客申请授权列表
     */
    void searchTenantAuthRecords(String houseId, int current, int pageSize, ITuyaResultCallback<TenantAuthRecordResultBean> callback);

    /**
     * Two String values and a list of Integer password type codes are passed together, and the
     * callback reports a single Boolean outcome.
     */
    void verifyPassword(String pwd,List<Integer> pwdType, String password,final ITuyaResultCallback<Boolean> listener);

    void createAuthTypes(String pwdType, List<Integer> authType, String  cameraPwd, List<PwdParamBean> pwdParam, List<String> assistantTypes,final ITuyaResultCallback<ArrayList<AuthTypeResultBean>> listener);

    /**
     * 重置密码
     */
    void resetPassword(String authId, List<Integer> authType, String pwd, final ITuyaResultCallback<String> listener);

    void getLockPwdList(final String authId,String authType,final ITuyaResultCallback<ArrayList<LockPwdList>> listener);

    void modifyPassword(String empowerId,List<Integer> pwdIdList,String oldPwd ,String pwd, final ITuyaResultCallback<Boolean> listener);

    void applyAuth(String userName,String phoneNumber,String houseId, String roomId,String applyFired, ITuyaResultCallback<String> callback);

    /**
     * startTime and endTime are the same pair of longs that updateAuthValidity accepts later for
     * an existing authId. The callback delivers an AuthBean for the newly created authorization.
     */
    void createAuth(String houseId,String roomId,String authRemark,long startTime,long endTime,List<AmPersonBean> persons, ITuyaResultCallback<AuthBean> callback);

    /**
     * Takes the same AmPersonBean list type as createAuth, but adds the persons to an
     * authorization that already exists, identified by authId.
     */
    void addPersonsToAuth(String authId,List<AmPersonBean> persons, ITuyaResultCallback<ArrayList<String>> callback);

    /**
     * Requires the concrete ArrayList type for ids, unlike deleteAuthPersons, which accepts any
     * List of String ids.
     */
    void queryPersonsByIds(ArrayList<String> ids, ITuyaResultCallback<ArrayList<AmPersonBean>> callback);

    void generatePassword( String pwdType,List<Integer> authType, String  addPwd,ITuyaResultCallback<String> listener);

    void removeAuthItem(String houseId,String empowerId,ITuyaResultCallback<String> callback);

    void updateAuthValidity(String authId,long startTime,long endTime,ITuyaResultCallback<String> callback);

    void revokeAuth(String authId,ITuyaResultCallback<String> callback);

    void updateAuthRemark(String authId,String authRemark,ITuyaResultCallback<String> callback);

    void deleteAuthPersons(String authId,List<String> ids, ITuyaResultCallback<String> callback);

    /**
     * Reports a Boolean result, whereas most of the edit operations around it report a String.
     */
    void switchAuth(String authId,String personId, ITuyaResultCallback<Boolean> callback);

    /**
     * status is a raw int code, and this interface declares no allowed values for it.
     */
    void setAuthStatus(String authId,int status,ITuyaResultCallback<String> callback);
}
