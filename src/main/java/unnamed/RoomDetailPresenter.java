/*
 * Drives the room detail screen. loadRoomDetail fills two shared fields, room and devices, from
 * two cloud requests that don't wait on each other. The lock-related actions read those fields:
 * opening the door, check-in, and the gate before rent-date changes and check-outs. Each of these
 * sees the lock only once the matching request has returned. Every user action shows a loading
 * dialog and ends in a success message, a confirmation dialog or an error toast. Rent-date changes
 * and check-outs then reload the whole detail, while a deleted room is left to the view. Other
 * screens open through RouteManager, with bundles built from the intent's home and room ids.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.apartment.apartmentmerchantbase.utils.AmCheckBeforeAction;
import com.tuya.apartment.apartmentmerchantbase.widget.calendar.BottomCalendarDialog;
import com.tuya.apartment.house.manager.room.activity.ApartmentRoomInfoActivity;
import com.tuya.apartment.house.manager.room.view.IRoomDetailView;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.apartment.merchant.api.bean.RoomAuthInfosBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDeviceInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The room detail of the room in the intent (merchant_home_id, merchant_room_id): loads the room,
 * its check-in records and its devices; deletes the room, opens its lock from the cloud, and
 * hands check-in, tenant detail, room info and device detail to their screens. Changing a rent
 * period (555) or checking out (666) passes AmCheckBeforeAction first: an offline password in use
 * blocks it always, active passwords only while the room's lock is offline.
 */
public class RoomDetailPresenter extends BasePresenter implements LockManager {
    /**
     * Request types handed to AmCheckBeforeAction and showDatePicker. In the picker only
     * TYPE_CHANGE_RENT_DATE writes to the cloud itself; any other type passes the picked days to
     * the view.
     */
    private static final int TYPE_CHANGE_RENT_DATE = 555;
    private static final int TYPE_CHECK_OUT = 666;

    private final Activity activity;
    private final IRoomDetailView view;
    private final String homeId;
    private final String roomId;
    /**
     * Null until the first room detail arrives. The lock-dependent methods check for that and fall
     * back: getLockType gives 0, openDoor and openRoomInfo do nothing, and the routes get a null
     * device id.
     */
    private RoomDetailBean room;
    /**
     * The room's devices from the last successful load. isLockOffline searches this list for the
     * room's lock.
     */
    private final List<RoomDeviceInfoBean> devices = new ArrayList<>();

    public RoomDetailPresenter(Activity activity, IRoomDetailView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // Both ids are read once, here, and reused by every request and route; an absent extra
        // gives null.
        homeId = activity.getIntent().getStringExtra("merchant_home_id");
        roomId = activity.getIntent().getStringExtra("merchant_room_id");
    }

    @Override
    public int getLockType() {
        // Before the detail has loaded this is 0, and checkIn then passes 0 as the communication
        // type.
        return room == null ? 0 : room.getLockType();
    }

    public void loadRoomDetail() {
        GatewayRepository.getInstance().getRoomDetail(roomId, new ITuyaResultCallback<RoomDetailBean>() {
            @Override
            public void onSuccess(RoomDetailBean result) {
                // Kept for the lock, route and room-info methods; each reload replaces it.
                room = result;
                // The open-door card needs a lock and the open-door setting of the merchant home.
                view.showRoomBaseInfo(result.getRoomBaseInfo(),
                        result.getLockDeviceId() != null && PreferencesUtil.getBoolean("setting_open_door_state"));
                view.showTenants(result.getRoomAuthInfos());
                // Occupied once any record is not in the deleted status. For example, records with
                // DELETE and OVERDUE statuses give true, so check-in hides. With no records the
                // loop doesn't run, occupied stays false and check-in shows.
                boolean occupied = false;
                for (RoomAuthInfosBean info : result.getRoomAuthInfos()) {
                    occupied |= info.getRecordStatus() != RecordStatus.DELETE.getStatus();
                }
                view.setCheckInVisible(!occupied);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(activity, error);
            }
        });
        GatewayRepository.getInstance().getRoomDevices(homeId, roomId, new ITuyaResultCallback<ArrayList<RoomDeviceInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<RoomDeviceInfoBean> result) {
                // Clear, then add, so a reload replaces the list isLockOffline reads rather than
                // appending to it.
                devices.clear();
                devices.addAll(result);
                view.showDevices(result);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(activity, error);
            }
        });
    }

    /** Asks the cloud whether the room can go, then for a confirmation, then deletes it. */
    public void deleteRoom() {
        LoadingDialogUtils.showLoading(activity);
        GatewayRepository.getInstance().checkDeletable(roomId, DeleteType.DELETE_ROOM, new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The check's loading ends before the confirmation shows. Cancelling only closes
                // the dialog, and nothing is deleted.
                LoadingDialogUtils.dismissLoading();
                FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.am_confirm_delete),
                        activity.getString(R.string.am_confirm_delete_room), activity.getString(R.string.ty_alert_confirm),
                        activity.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object o) {
                                doDeleteRoom();
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                return true;
                            }
                        });
            }

            @Override
            public void onError(String code, String error) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(activity, error);
            }
        });
    }

    private void doDeleteRoom() {
        LoadingDialogUtils.showLoading(activity);
        GatewayRepository.getInstance().deleteRoom(roomId, new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Unlike the other actions, a deletion triggers no reload: the room is gone, and
                // onRoomDeleted leaves the next step to the view.
                LoadingDialogUtils.showSuccess(activity, R.string.am_room_delete_success);
                view.onRoomDeleted();
            }

            @Override
            public void onError(String code, String error) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(activity, error);
            }
        });
    }

    /** Opens the room's lock from the cloud. */
    public void openDoor() {
        // Does nothing before the detail has loaded or for a room without a lock, the same
        // condition that keeps the open-door card hidden.
        if (room == null || room.getLockDeviceId() == null) {
            return;
        }
        LoadingDialogUtils.showLoading(activity);
        GatewayRepository.getInstance().remoteUnlock(room.getLockDeviceId(), new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LoadingDialogUtils.showSuccess(activity, R.string.am_open_door_success);
            }

            @Override
            public void onError(String code, String error) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(activity, error);
            }
        });
    }

    /** A new check-in starts with picking its rent period. */
    public void startCheckIn() {
        // A null record leaves the calendar without bounds. Type 3 is not TYPE_CHANGE_RENT_DATE,
        // so the picked range goes to view.onDateSelected with type 3.
        showDatePicker(null, 3);
    }

    /**
     * The rent-period picker; for a record, its period is preset. The pick goes to the view, or
     * for a rent-date change straight to the cloud.
     */
    public void showDatePicker(final RoomAuthInfosBean info, final int type) {
        // For a record, the calendar's min and max dates are its current start and end times; a
        // new check-in passes null for both.
        BottomCalendarDialog.builder(activity)
                .setShowConfirm(true)
                .setNoSubTitle(true)
                .setTitle(activity.getString(R.string.am_select_rent_date))
                .setMinDate(info == null ? null : new Date(info.getStartTime()))
                .setMaxDate(info == null ? null : new Date(info.getEndTime()))
                .setListener(new BottomCalendarDialog.OnDaySelectedListener() {
                    // A single-day pick is ignored; only a start-to-end range is acted on.
                    @Override
                    public void onDaySelected(Date day) {
                    }

                    @Override
                    public void onDaysSelected(Date startDay, Date endDay) {
                        // Only this branch reads the captured record, so other types may pass null
                        // for info.
                        if (type == TYPE_CHANGE_RENT_DATE) {
                            // The end day counts in full: up to 23:59:59 of it.
                            updateRentDate(info, startDay.getTime(), endDay.getTime() + 86399000L);
                        } else {
                            // The view gets the days as picked; the end-of-day extension applies
                            // only to rent-date changes.
                            view.onDateSelected(type, startDay, endDay);
                        }
                    }
                })
                .build().show();
    }

    private void updateRentDate(RoomAuthInfosBean info, long start, long end) {
        LoadingDialogUtils.showLoading(activity);
        // Only the record's validity changes. On success the room detail and the devices both
        // reload, so the tenant list shows the new period.
        GatewayRepository.getInstance().updateAuthValidity(info.getAuthId(), start, end, new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.showSuccess(activity, R.string.am_update_success_message);
                loadRoomDetail();
            }

            @Override
            public void onError(String code, String error) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(activity, error);
            }
        });
    }

    /** Checks in tenants for the period: a new record for empty ids, else more tenants of that record. */
    public void checkIn(String groupId, String authId, long startTime, long endTime) {
        // Home and room come from the intent. The period goes on unchanged, without the end-of-day
        // extension that updateRentDate adds.
        Bundle bundle = new Bundle();
        bundle.putString("merchant_home_id", homeId);
        bundle.putString("merchant_room_id", roomId);
        bundle.putString("merchant_group_auth_id", groupId);
        bundle.putString("merchant_auth_id", authId);
        bundle.putLong("merchant_start_time", startTime);
        bundle.putLong("merchant_end_time", endTime);
        // tenant: the room's lock, whose opening modes follow the check-in
        bundle.putString("merchant_device_id", room == null ? null : room.getLockDeviceId());
        // Before the detail has loaded this is 0, sent alongside a null device id.
        bundle.putInt("merchant_device_communicationType", getLockType());
        RouteManager.open(RouteManager.build(activity, "merchant_add_tenant", bundle));
    }

    public void editTenantDate(RoomAuthInfosBean info) {
        // The flag is true for an overdue record, or whenever the lock is not found offline;
        // isLockOffline counts an unknown lock as not offline. Only a passing check opens the
        // picker, bounded to the record's period.
        if (AmCheckBeforeAction.checkRoomBeforeOperate(activity, info, isOverdue(info) || !isLockOffline(), TYPE_CHANGE_RENT_DATE)) {
            showDatePicker(info, TYPE_CHANGE_RENT_DATE);
        }
    }

    public void checkOutTenant(final RoomAuthInfosBean info) {
        // The same gate as editTenantDate, with the check-out type. A passing check still needs
        // the confirmation below before anything is revoked.
        if (!AmCheckBeforeAction.checkRoomBeforeOperate(activity, info, isOverdue(info) || !isLockOffline(), TYPE_CHECK_OUT)) {
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.am_confirm_check_out), "",
                activity.getString(R.string.ty_alert_confirm), activity.getString(R.string.cancel), false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        doCheckOut(info);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    private void doCheckOut(RoomAuthInfosBean info) {
        LoadingDialogUtils.showLoading(activity);
        // Revoking the record's auth is the check-out itself. The reload that follows lets the
        // check-in entry reappear once no record outside the deleted status is left.
        GatewayRepository.getInstance().revokeAuth(info.getAuthId(), new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.showSuccess(activity, R.string.am_check_out_success);
                loadRoomDetail();
            }

            @Override
            public void onError(String code, String error) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(activity, error);
            }
        });
    }

    /** Whether the room's lock reports itself offline (status 3), as the gate's dialogs say. */
    private boolean isLockOffline() {
        // No match, an empty device list or a null room all return false. The gate's flag then
        // comes out true, whatever the record's status.
        for (RoomDeviceInfoBean device : devices) {
            if (room != null && device.getDeviceId().equals(room.getLockDeviceId())) {
                return device.getDeviceStatus() == 3;
            }
        }
        return false;
    }

    private static boolean isOverdue(RoomAuthInfosBean info) {
        return info.getRecordStatus() == RecordStatus.OVERDUE.getStatus();
    }

    /**
     * Unlike checkIn, no period or lock type is passed; the group auth id and auth id pick the
     * record to show.
     */
    public void openTenantDetail(String groupAuthId, String authId) {
        Bundle bundle = new Bundle();
        bundle.putString("merchant_home_id", homeId);
        bundle.putString("merchant_room_id", roomId);
        bundle.putString("merchant_group_auth_id", groupAuthId);
        bundle.putString("merchant_auth_id", authId);
        // tenant: the room's lock, whose opening modes the detail shows
        bundle.putString("merchant_device_id", room == null ? null : room.getLockDeviceId());
        RouteManager.open(RouteManager.build(activity, "merchant_check_in_detail", bundle));
    }

    /**
     * Only the device id and home id go along; the room is not part of this route.
     */
    public void openDeviceDetail(RoomDeviceInfoBean info) {
        Bundle bundle = new Bundle();
        bundle.putString("merchant_device_id", info.getDeviceId());
        bundle.putString("merchant_home_id", homeId);
        RouteManager.open(RouteManager.build(activity, "merchant_device_detail", bundle));
    }

    public void openRoomInfo() {
        if (room == null) {
            return;
        }
        // Opens the room info screen directly rather than through RouteManager, passing the loaded
        // base info and the room id.
        Intent intent = new Intent(activity, ApartmentRoomInfoActivity.class);
        intent.putExtra("room_base_info", room.getRoomBaseInfo());
        intent.putExtra("merchant_room_id", roomId);
        activity.startActivity(intent);
    }

    /** Nothing of this presenter asks for permissions: the lock is opened from the cloud. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Screens opened from here come back to onResume, which reloads the room. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
