/*
 * Presenter behind the check-in record screen. The view asks it for the record type and first tab
 * from the launching intent, then calls each page's refresh or page-load method. Both paths go
 * through one private load, which queries GatewayRepository with the page's status list and sends
 * the answer to the matching view callback. A destroyed flag, set by onDestroy, makes late answers
 * return without touching the view. Tapping a record calls openDetail, which routes to the detail
 * screen with the record's auth and device ids.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordListBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomAuthInfosBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.manager.checkin.record.view.IAmCheckInRecordView;

import java.util.Arrays;
import java.util.List;

/**
 * The check-in records of a room (merchant_room_id, titled merchant_room_name; all rooms without
 * one): the check-in page holds those checked in, overdue and not yet checked in, the check-out
 * page those checked out. merchant_record_type -1 (the default) shows both pages,
 * merchant_selected_tab the one shown first. A record opens its check-in detail.
 */
public class CheckInRecordPresenter {
    /**
     * Statuses asked for on the check-in page. The list goes to queryCheckInRecords as it is, so
     * its members decide which records come back.
     */
    private static final List<Integer> CHECK_IN = Arrays.asList(1, 2, 4);
    /**
     * The only status asked for on the check-out page.
     */
    private static final List<Integer> CHECK_OUT = Arrays.asList(3);
    private final Activity activity;
    private final IAmCheckInRecordView view;
    /**
     * Set only by onDestroy and never reset. Every callback that arrives after that returns early.
     */
    private boolean destroyed;

    public CheckInRecordPresenter(Activity activity, IAmCheckInRecordView view) {
        this.activity = activity;
        this.view = view;
        // The title is set only when the view is the activity itself, whose intent holds the room
        // name. A separate view object gets no title here.
        if (view == activity) {
            view.setRoomTitle(activity.getIntent().getStringExtra("merchant_room_name"));
        }
    }

    /**
     * -1 when the intent carries no record type. The class comment reads -1 as showing both pages.
     */
    public int getRecordType() {
        return activity.getIntent().getIntExtra("merchant_record_type", -1);
    }

    /**
     * 0, the first tab, when no tab was given.
     */
    public int getSelectedTab() {
        return activity.getIntent().getIntExtra("merchant_selected_tab", 0);
    }

    /**
     * Page 1 is the first page, so a refresh reloads from the start.
     */
    public void refreshCheckInRecords() {
        loadCheckInRecords(1);
    }

    public void loadCheckInRecords(int page) {
        load(page, CHECK_IN, true);
    }

    public void refreshCheckOutRecords() {
        loadCheckOutRecords(1);
    }

    public void loadCheckOutRecords(int page) {
        load(page, CHECK_OUT, false);
    }

    /**
     * statuses picks which records are asked for; checkIn picks which view callback gets the
     * answer. Each call shows the loading state, and only a callback that arrives before onDestroy
     * hides it again.
     */
    private void load(int page, List<Integer> statuses, final boolean checkIn) {
        view.showLoading();
        // The room id is read from the intent on every call. When the intent has none, the
        // repository receives null.
        GatewayRepository.getInstance().queryCheckInRecords(activity.getIntent().getStringExtra("merchant_room_id"),
                page, statuses, new ITuyaResultCallback<CheckInRecordListBean>() {
                    @Override
                    public void onSuccess(CheckInRecordListBean result) {
                        if (destroyed) {
                            return;
                        }
                        view.hideLoading();
                        if (checkIn) {
                            view.onCheckInRecordsLoaded(result);
                        } else {
                            view.onCheckOutRecordsLoaded(result);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (destroyed) {
                            return;
                        }
                        view.hideLoading();
                        // A failure is reported twice: as a toast here, and to the view through
                        // onRecordsLoadFailed with the same message.
                        ToastUtils.showToast(activity, errorMessage);
                        view.onRecordsLoadFailed(errorMessage);
                    }
                });
    }

    /** Opens the record's check-in detail. */
    public void openDetail(RoomAuthInfosBean record) {
        // The detail route receives the record's auth id and device id under these two keys in its
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putString("merchant_auth_id", record.getAuthId());
        bundle.putString("merchant_device_id", record.getDeviceId());
        RouteManager.open(RouteManager.build(activity, "merchant_check_in_detail", bundle));
    }

    /**
     * Late callbacks check this flag. Requests already sent are not cancelled.
     */
    public void onDestroy() {
        destroyed = true;
    }

    /** Nothing here asks for a permission. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The detail is opened without a request code: no result comes back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
