/*
 * Gates a password change on BLE locks and then pushes unlock operate codes to those locks. For a
 * room, check-in record or person, it first looks for an auth password of type 1, 7 or 10. If one
 * is found, it fetches the lock password list from the password service and checks every lock that
 * holds passwords for reachability. The outcome reaches BlePwdSetCheckListener as skipped, all
 * online, or offline, and the offline case is reported only after the user confirms a dialog. The
 * publish path fetches operate codes from the lock service and writes each code's dp values to its
 * lock, reporting overall success once every dp on every lock has succeeded. A loading dialog is
 * shown before each network call and dismissed in both of its callbacks.
 */
package com.tuya.apartment.apartmentmerchantbase.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.LockPwdList;
import com.tuya.smart.apartment.merchant.api.bean.RoomAuthInfosBean;
import com.tuya.smart.apartment.merchant.api.bean.UnlockOperateCodeBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApartmentServiceManager;
import unnamed.AppContextProvider;
import unnamed.LoadingDialogUtil;
import unnamed.R;
import unnamed.ToastUtil;

public class AmBleCheckBeforeAction {


    /**
     * Room entry point. When the room has no matching password or no person list, it calls
     * onCheckSkipped at once; otherwise the result arrives asynchronously through
     * verifyBleLocksOnline.
     */
    public static void checkRoomBeforeBlePwdSet(Context context, RoomAuthInfosBean roomInfoBean,
                                                int confirmType, BlePwdSetCheckListener listener) {
        if (hasBleUnlockPwdForRoom(roomInfoBean)) {
            if (roomInfoBean.getPerson() != null) {
                // Joins the person IDs with commas and no trailing comma, so "p1" and "p2" become
                // "p1,p2". An empty person list sends an empty string.
                StringBuilder personIds = new StringBuilder();
                for (int i = 0; i < roomInfoBean.getPerson().size(); i++) {
                    personIds.append(roomInfoBean.getPerson().get(i).getPersonId());
                    if (i != roomInfoBean.getPerson().size() - 1) {
                        personIds.append(",");
                    }
                }
                LoadingDialogUtil.show(context);
                ApartmentServiceManager.getPwdService().getLockPwdList(roomInfoBean.getGroupAuthId(), personIds.toString(), new ITuyaResultCallback<ArrayList<LockPwdList>>() {
                    @Override
                    public void onSuccess(ArrayList<LockPwdList> result) {
                        LoadingDialogUtil.dismiss();
                        verifyBleLocksOnline(context, result, confirmType,
                                listener);
                    }

                    // On error only the loading dialog is dismissed, and the listener receives no
                    // callback.
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LoadingDialogUtil.dismiss();
                    }
                });
            } else {
                listener.onCheckSkipped();
            }
        } else {
            listener.onCheckSkipped();
        }
    }

    /**
     * Same flow as the room variant, but the password check scans the passwords of each person on
     * the record.
     */
    public static void checkRecordBeforeBlePwdSet(Context context, CheckInRecordDetailBean recordInfoBean,
                                                  int confirmType, BlePwdSetCheckListener listener) {
        if (hasBleUnlockPwdForRecord(recordInfoBean)) {
            if (recordInfoBean.getPerson() != null) {
                StringBuilder personIds = new StringBuilder();
                for (int i = 0; i < recordInfoBean.getPerson().size(); i++) {
                    personIds.append(recordInfoBean.getPerson().get(i).getPersonId());
                    if (i != recordInfoBean.getPerson().size() - 1) {
                        personIds.append(",");
                    }
                }
                LoadingDialogUtil.show(context);
                ApartmentServiceManager.getPwdService().getLockPwdList(recordInfoBean.getGroupAuthId(), personIds.toString(), new ITuyaResultCallback<ArrayList<LockPwdList>>() {

                    @Override
                    public void onSuccess(ArrayList<LockPwdList> result) {
                        LoadingDialogUtil.dismiss();
                        verifyBleLocksOnline(context, result,
                                confirmType, listener);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LoadingDialogUtil.dismiss();
                    }
                });
            } else {
                listener.onCheckSkipped();
            }
        } else {
            listener.onCheckSkipped();
        }
    }

    /**
     * Person variant: the request carries only this person's ID, and a person without a matching
     * password is skipped at once.
     */
    public static void checkPersonBeforeBlePwdSet(Context context, String groupAuthId, AmPersonBean personBean,
                                                  int confirmType, BlePwdSetCheckListener listener) {
        if (hasBleUnlockPwdForPerson(personBean)) {
            LoadingDialogUtil.show(context);
            ApartmentServiceManager.getPwdService().getLockPwdList(groupAuthId, personBean.getPersonId(), new ITuyaResultCallback<ArrayList<LockPwdList>>() {

                @Override
                public void onSuccess(ArrayList<LockPwdList> result) {
                    LoadingDialogUtil.dismiss();
                    verifyBleLocksOnline(context, result,
                            confirmType, listener);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    LoadingDialogUtil.dismiss();
                }
            });
        } else {
            listener.onCheckSkipped();
        }
    }

    /**
     * Turns the fetched password list into lock IDs and splits them into online and offline. A
     * null or empty list, or a list where no lock holds passwords, ends in onCheckSkipped.
     */
    private static void verifyBleLocksOnline(Context context, ArrayList<LockPwdList> lockPwdLists,
                                             int confirmType, BlePwdSetCheckListener listener) {
        if (lockPwdLists != null && !lockPwdLists.isEmpty()) {
            List<String> lockIds = new ArrayList<>();
            for (int i = 0; i < lockPwdLists.size(); i++) {
                // Only locks that carry at least one password are checked, because the other locks
                // are not affected by the change.
                if (lockPwdLists.get(i).getLockPwdList() != null && !lockPwdLists.get(i).getLockPwdList().isEmpty()) {
                    lockIds.add(lockPwdLists.get(i).getLockDeviceId());
                }
            }
            if (lockIds.isEmpty()) {
                listener.onCheckSkipped();
                return;
            }
            List<String> offlineLockIds = new ArrayList<>();
            boolean hasGwLocks = false;
            for (int i = 0; i < lockIds.size(); i++) {
                DeviceBean deviceInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(lockIds.get(i));
                // A lock with a non-empty parent ID is reached through a gateway, so it counts as
                // offline only when it is both cloud-offline and not reachable over local BLE. A
                // lock with no parent ID, or with no device bean cached, is judged on local BLE
                // reachability alone.
                if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getParentId())) {
                    if (!deviceInfo.getIsOnline() && !TuyaHomeSdk.getBleManager().isBleLocalOnline(lockIds.get(i))) {
                        offlineLockIds.add(lockIds.get(i));
                        hasGwLocks = true;
                    }
                } else {
                    // Example: lock A sits behind a gateway and is offline both ways, while lock B
                    // has no parent and is online over BLE. The offline list is then [A] and the
                    // dialog opens.
                    if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(lockIds.get(i))) {
                        offlineLockIds.add(lockIds.get(i));
                    }
                }
            }
            // onLocksOnline receives every checked lock ID, not just a subset.
            if (offlineLockIds.isEmpty()) {
                listener.onLocksOnline(lockIds);
            } else {
                showBleConnectionBreakDialog(context, offlineLockIds, confirmType, hasGwLocks, listener);
            }
        } else {
            listener.onCheckSkipped();
        }
    }

    /**
     * Explains that the locks are unreachable and offers to connect. The title depends on
     * confirmType, and onLocksOffline fires only when the user presses confirm.
     */
    private static void showBleConnectionBreakDialog(Context context, List<String> offlineLockIds,
                                                     int confirmType, boolean hasGwLocks, BlePwdSetCheckListener listener) {
        // 555: change rent date, 888: delete tenant, otherwise check out
        String title = AppContextProvider.getContext().getString(R.string.am_unable_check_out);
        if (confirmType == 555) {
            title = AppContextProvider.getContext().getString(R.string.am_unable_change_rent_date);
        } else if (confirmType == 888) {
            title = AppContextProvider.getContext().getString(R.string.am_unable_delete_tenant);
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                title,
                AppContextProvider.getContext().getString(R.string.am_ble_lock_connection_break),
                AppContextProvider.getContext().getString(R.string.am_go_connect),
                AppContextProvider.getContext().getString(R.string.cancel),
                false,
                new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        listener.onLocksOffline(offlineLockIds);
                        return true;
                    }
                });
    }

    /**
     * Requests the operate codes for the given locks, password and persons within a time range,
     * then publishes them. On error the server message is shown as a toast and the listener is not
     * called.
     */
    public static void publishUnlockOperateCodesInRange(Activity activity, List<String> lockIds, String pwd,
                                                        List<String> groupIds, List<String> personIds, String pwdId,
                                                        long startTime, long endTime, DpPublishListener listener) {
        LoadingDialogUtil.show(activity);
        ApartmentServiceManager.getLockService().getUnlockOperateCodes(lockIds, pwd, groupIds, pwdId, personIds, startTime, endTime, new ITuyaResultCallback<ArrayList<UnlockOperateCodeBean>>() {

            @Override
            public void onSuccess(ArrayList<UnlockOperateCodeBean> result) {
                LoadingDialogUtil.dismiss();
                publishOperateCodeList(result, listener);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogUtil.dismiss();
                ToastUtil.showToast(activity, errorMessage);
            }
        });
    }

    /**
     * Convenience overload that passes -1 for both the start time and the end time.
     */
    public static void publishUnlockOperateCodes(Activity activity, List<String> lockIds, String pwd,
                                                 List<String> groupIds, List<String> personIds, String pwdId,
                                                 DpPublishListener listener) {
        publishUnlockOperateCodesInRange(activity, lockIds, pwd, groupIds, personIds, pwdId, -1L, -1L, listener);
    }


    /**
     * Starts a publish for every lock in parallel and reports onPublishSuccess only when the count
     * of succeeded locks equals the list size. For example, two locks with three and two dps
     * succeed after five dp writes in total. An empty list fires no callback at all.
     */
    private static void publishOperateCodeList(ArrayList<UnlockOperateCodeBean> operateCodeList, DpPublishListener listener) {
        List<String> successLocks = new ArrayList<>();
        for (int i = 0; i < operateCodeList.size(); i++) {
            String deviceId = operateCodeList.get(i).getLockDeviceId();
            publishOperateModes(deviceId, operateCodeList.get(i), new DpPublishListener() {

                @Override
                public void onPublishSuccess() {
                    successLocks.add(deviceId);
                    if (successLocks.size() == operateCodeList.size()) {
                        listener.onPublishSuccess();
                    }
                }

                @Override
                public void onPublishFailure() {
                    listener.onPublishFailure();
                }
            });
        }
    }


    /**
     * Sends every operate mode of a lock as a separate publishDps call. Success is reported when
     * the number of acknowledged writes reaches the number of modes, and each failed write reports
     * a failure. A lock with no modes never reports.
     */
    private static void publishOperateModes(String deviceId, UnlockOperateCodeBean unlockOperateBean,
                                            DpPublishListener listener) {
        List<String> successData = new ArrayList<>();
        List<UnlockOperateCodeBean.OperateModesBean> operateModes = unlockOperateBean.getOperateModeVOList();
        for (int i = 0; i < operateModes.size(); i++) {
            String stringValue = operateModes.get(i).getValue();
            Map<String, String> requestBody = new HashMap<>();
            // Each payload is a one-entry JSON object that maps the dp ID, as a string, to its
            // value; dp ID 5 gives the key "5".
            requestBody.put(String.valueOf(operateModes.get(i).getDpId()), stringValue);
            TuyaHomeSdk.newDeviceInstance(deviceId).publishDps(JSON.toJSONString(requestBody), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.d(deviceId + " publishDps", "code: " + code + " error: " + error);
                    listener.onPublishFailure();
                }

                @Override
                public void onSuccess() {
                    // Only the count of acknowledged values matters here, so equal values from
                    // different modes are still counted separately.
                    successData.add(stringValue);
                    if (successData.size() == operateModes.size()) {
                        listener.onPublishSuccess();
                    }
                }
            });
        }
    }




    /**
     * True on the first room auth password of type 1, 7 or 10. A null or empty list yields false.
     */
    private static boolean hasBleUnlockPwdForRoom(RoomAuthInfosBean roomInfoBean) {
        if (roomInfoBean.getAuthPwd() != null
                && !roomInfoBean.getAuthPwd().isEmpty()) {
            for (int i = 0; i < roomInfoBean.getAuthPwd().size(); i++) {
                if (roomInfoBean.getAuthPwd().get(i).getPwdType() == 1 || roomInfoBean.getAuthPwd().get(i).getPwdType() == 7 ||
                        roomInfoBean.getAuthPwd().get(i).getPwdType() == 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True on the first password of type 1, 7 or 10 held by any person on the record. A null or
     * empty person list yields false.
     */
    private static boolean hasBleUnlockPwdForRecord(CheckInRecordDetailBean recordInfoBean) {
        if (recordInfoBean.getPerson() != null && !recordInfoBean.getPerson().isEmpty()) {
            StringBuilder personIds = new StringBuilder();
            for (int i = 0; i < recordInfoBean.getPerson().size(); i++) {
                personIds.append(recordInfoBean.getPerson().get(i).getPersonId());
                if (i != recordInfoBean.getPerson().size() - 1) {
                    personIds.append(",");
                }
                List<AmPersonBean.AuthPwdBean> pwdBeans = recordInfoBean.getPerson().get(i).getAuthPwd();
                if (pwdBeans != null && !pwdBeans.isEmpty()) {
                    for (int k = 0; k < pwdBeans.size(); k++) {
                        if (pwdBeans.get(k).getPwdType() == 1 || pwdBeans.get(k).getPwdType() == 7 ||
                                pwdBeans.get(k).getPwdType() == 10) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same type test as the room variant, applied to a single person's auth passwords.
     */
    private static boolean hasBleUnlockPwdForPerson(AmPersonBean personBean) {
        if (personBean.getAuthPwd() != null
                && !personBean.getAuthPwd().isEmpty()) {
            for (int i = 0; i < personBean.getAuthPwd().size(); i++) {
                if (personBean.getAuthPwd().get(i).getPwdType() == 1 || personBean.getAuthPwd().get(i).getPwdType() == 7 ||
                        personBean.getAuthPwd().get(i).getPwdType() == 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Result of publishing dp values. Success is reported at most once per publish level, while
     * failure may repeat.
     */
    public interface DpPublishListener {

        void onPublishSuccess();

        void onPublishFailure();
    }

    /**
     * Outcome of the lock check. Exactly one of these methods is called when the check completes,
     * except on a fetch error or a cancelled dialog.
     */
    public interface BlePwdSetCheckListener {

        void onCheckSkipped();

        void onLocksOffline(List<String> lockIds);

        void onLocksOnline(List<String> lockIds);

    }

}
