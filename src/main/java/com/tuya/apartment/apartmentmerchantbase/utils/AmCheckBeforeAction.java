/*
 * Decides whether an action such as check-out, a rent-date change or a tenant deletion may
 * proceed, based on the auth passwords of a room, record or person. The offline-password test runs
 * first: a password of type 2 with status 2 shows an "unable to operate" dialog and blocks the
 * action. Next, a password of type 1, 7 or 8 blocks the action unless overdue is true, and shows a
 * lock-offline dialog titled by confirmType. Only when neither test blocks does a check method
 * return true. The dialogs are informational and do not change the returned value.
 */
package com.tuya.apartment.apartmentmerchantbase.utils;

import android.content.Context;

import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomAuthInfosBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

import unnamed.AppContextHolder;
import unnamed.LockType;
import unnamed.R;

public class AmCheckBeforeAction {

    /**
     * Declares no methods, and is separate from the listener of the same name in
     * AmBleCheckBeforeAction.
     */
    public interface BlePwdSetCheckListener {
    }

    /**
     * Returns false and shows a dialog when the action must be blocked. Because the
     * offline-password test runs first, its dialog takes precedence when both conditions hold.
     */
    public static boolean checkRoomBeforeOperate(Context context, RoomAuthInfosBean roomInfoBean, boolean overdue,
                                                 int confirmType) {
        if (hasOfflinePwdForRoom(roomInfoBean)) {
            showOfflinePasswordDialog(context);
            return false;
        }
        // Overdue bypasses the active-password block, so an overdue room with only type 1, 7 or 8
        // passwords returns true.
        if (hasActivePwdForRoom(roomInfoBean) && !overdue) {
            showLockOfflineDialog(context, LockType.LOCK_ZIGBEE.getType(), confirmType);
            return false;
        }
        return true;
    }

    /**
     * Record variant: both tests scan the passwords of every person on the record.
     */
    public static boolean checkRecordBeforeOperate(Context context, CheckInRecordDetailBean recordInfoBean,
                                                   boolean overdue, int confirmType) {
        if (hasOfflinePwdForRecord(recordInfoBean)) {
            showOfflinePasswordDialog(context);
            return false;
        }
        if (hasActivePwdForRecord(recordInfoBean) && !overdue) {
            showLockOfflineDialog(context, LockType.LOCK_ZIGBEE.getType(), confirmType);
            return false;
        }
        return true;
    }

    /**
     * Person variant with the same order of tests as the room and record variants.
     */
    public static boolean checkPersonBeforeOperate(Context context, AmPersonBean personBean, boolean overdue, int confirmType) {
        if (hasOfflinePwdForPerson(personBean)) {
            showOfflinePasswordDialog(context);
            return false;
        }
        if (hasActivePwdForPerson(personBean) && !overdue) {
            showLockOfflineDialog(context, LockType.LOCK_ZIGBEE.getType(),confirmType);
            return false;
        }
        return true;
    }

    /**
     * Tells the user the action is impossible while an offline password exists. Confirming only
     * closes the dialog.
     */
    private static void showOfflinePasswordDialog(Context context) {
        FamilyDialogUtils.showConfirmDialog(context,
                AppContextHolder.getContext().getString(R.string.am_unable_to_operate),
                AppContextHolder.getContext().getString(R.string.am_has_offline_password_tip),
                new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
    }

    /**
     * Only LOCK_BLUETOOTH switches the message to the BLE tip. Any other type, including
     * LOCK_ZIGBEE, keeps the Wi-Fi tip.
     */
    private static void showLockOfflineDialog(Context context, int lockType, int confirmType) {
        String connectionBreakTips = AppContextHolder.getContext().getString(R.string.am_wifi_lock_offline_tip);
        if (lockType == LockType.LOCK_BLUETOOTH.getType()) {
            connectionBreakTips = AppContextHolder.getContext().getString(R.string.am_ble_lock_offline_tip);
        }
        // 555: change rent date, 888: delete tenant, otherwise check out
        String title = AppContextHolder.getContext().getString(R.string.am_unable_check_out);
        if (confirmType == 555) {
            title = AppContextHolder.getContext().getString(R.string.am_unable_change_rent_date);
        } else if (confirmType == 888) {
            title = AppContextHolder.getContext().getString(R.string.am_unable_delete_tenant);
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                title,
                connectionBreakTips,
                AppContextHolder.getContext().getString(R.string.ty_alert_confirm),
                "",
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }
                });
    }

    /**
     * True on the first room auth password of type 1, 7 or 8. A null or empty list yields false.
     */
    private static boolean hasActivePwdForRoom(RoomAuthInfosBean roomInfoBean) {
        if (roomInfoBean.getAuthPwd() != null
                && !roomInfoBean.getAuthPwd().isEmpty()) {
            for (int i = 0; i < roomInfoBean.getAuthPwd().size(); i++) {
                if (roomInfoBean.getAuthPwd().get(i).getPwdType() == 1 || roomInfoBean.getAuthPwd().get(i).getPwdType() == 7 ||
                        roomInfoBean.getAuthPwd().get(i).getPwdType() == 8) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True on the first type 1, 7 or 8 password held by any person on the record. A null or empty
     * person list yields false.
     */
    private static boolean hasActivePwdForRecord(CheckInRecordDetailBean recordInfoBean) {
        if (recordInfoBean.getPerson() != null && !recordInfoBean.getPerson().isEmpty()) {
            for (int i = 0; i < recordInfoBean.getPerson().size(); i++) {
                List<AmPersonBean.AuthPwdBean> pwdBeans = recordInfoBean.getPerson().get(i).getAuthPwd();
                if (pwdBeans != null && !pwdBeans.isEmpty()) {
                    for (int k = 0; k < pwdBeans.size(); k++) {
                        if (pwdBeans.get(k).getPwdType() == 1 || pwdBeans.get(k).getPwdType() == 7 ||
                                pwdBeans.get(k).getPwdType() == 8) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same type test as the room variant, applied to one person's auth passwords.
     */
    private static boolean hasActivePwdForPerson(AmPersonBean personBean) {
        if (personBean.getAuthPwd() != null
                && !personBean.getAuthPwd().isEmpty()) {
            for (int i = 0; i < personBean.getAuthPwd().size(); i++) {
                if (personBean.getAuthPwd().get(i).getPwdType() == 1 || personBean.getAuthPwd().get(i).getPwdType() == 7 ||
                        personBean.getAuthPwd().get(i).getPwdType() == 8) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires both the type and the status of the same password to equal 2. A type-2 password
     * with any other status does not match.
     */
    private static boolean hasOfflinePwdForRoom(RoomAuthInfosBean roomInfoBean) {
        if (roomInfoBean.getAuthPwd() != null
                && !roomInfoBean.getAuthPwd().isEmpty()) {
            for (int i = 0; i < roomInfoBean.getAuthPwd().size(); i++) {
                if (roomInfoBean.getAuthPwd().get(i).getPwdType() == 2 &&
                        roomInfoBean.getAuthPwd().get(i).getPwdStatus() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false when recordInfoBean.getPerson() is null. It returns on the first matching
     * password of any person.
     */
    private static boolean hasOfflinePwdForRecord(CheckInRecordDetailBean recordInfoBean) {
        if (recordInfoBean.getPerson() == null) {
            return false;
        }
        for (int i = 0; i < recordInfoBean.getPerson().size(); i++) {
            List<AmPersonBean.AuthPwdBean> pwdBeans = recordInfoBean.getPerson().get(i).getAuthPwd();
            if (pwdBeans != null && !pwdBeans.isEmpty()) {
                for (int k = 0; k < pwdBeans.size(); k++) {
                    // Uses the same combined type and status test as the room and person variants.
                    if (pwdBeans.get(k).getPwdType() == 2 && pwdBeans.get(k).getPwdStatus() == 2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Person variant of the offline test. A null or empty password list yields false.
     */
    private static boolean hasOfflinePwdForPerson(AmPersonBean personBean) {
        if (personBean.getAuthPwd() != null
                && !personBean.getAuthPwd().isEmpty()) {
            for (int i = 0; i < personBean.getAuthPwd().size(); i++) {
                if (personBean.getAuthPwd().get(i).getPwdType() == 2 &&
                        personBean.getAuthPwd().get(i).getPwdStatus() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

}
