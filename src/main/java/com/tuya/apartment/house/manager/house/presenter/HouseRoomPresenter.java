/*
 * Holds the state of one house group and performs the server actions on it for the room manager
 * screen. The constructor reads the community name, a GroupRoomsBean and the home id from the
 * activity's intent. That bean is the shared model: renames, additions, deletions and house-number
 * edits change it locally only after GatewayRepository reports success. Deletions run in three
 * steps: checkDeletable, a confirm dialog, then the delete call. Successful renames and deletions
 * post a HouseChangedEvent on the SDK event bus after a delay.
 */
package com.tuya.apartment.house.manager.house.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.tuya.apartment.house.manager.house.view.IHouseRoomManagerView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.apartment.merchant.api.bean.GroupRoomsBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomItemBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeleteType;
import unnamed.GatewayRepository;
import unnamed.HouseChangedEvent;
import unnamed.LoadingDialogUtils;
import unnamed.R;
import unnamed.ToastUtils;

public class HouseRoomPresenter extends BasePresenter {
    
    private Activity activity;
    private IHouseRoomManagerView view;

    private String communityName;  //小区、园区名称
    /**
     * Group bean from the intent; its son-room list is changed in place by loadArguments,
     * doAddRoom, confirmDeleteRoom and updateRoomSourceNo, and the view renders it directly.
     */
    private GroupRoomsBean houseRooms;
    private String homeId;
    /**
     * Both start as copies from houseRooms; roomSourceId keys the house for checkDeletable,
     * house-number edits and deleteHouse, while roomSourceNo is compared in editHouseNumber and
     * stamped on new rooms.
     */
    private String roomSourceNo;
    private String roomSourceId;
    /**
     * Latest input dialog from renameRoom or addRoom; a new one overwrites it, and the success
     * callbacks dismiss whichever is stored.
     */
    private Dialog dialog;

    public HouseRoomPresenter(Activity activity, IHouseRoomManagerView view) {
        this.activity = activity;
        this.view = view;
        // Arguments load inside the constructor, so the intent must already be set and the view
        // may be asked to finish during construction.
        loadArguments();
    }

    /**
     * 加载参数
     */
    private void loadArguments() {
        // A missing intent, an empty community name or a missing bean each asks the view to finish
        // and stops here, leaving the later fields null.
        if(activity.getIntent() == null) {
            view.finishActivity();
            return;
        }
        communityName = activity.getIntent().getStringExtra("community_name");
        houseRooms = (GroupRoomsBean) activity.getIntent().getSerializableExtra("community_house_rooms");
        homeId = activity.getIntent().getStringExtra("merchant_home_id");

        if(TextUtils.isEmpty(communityName) || houseRooms == null) {
            view.finishActivity();
            return;
        }

        roomSourceNo = houseRooms.getRoomSourceNo();
        roomSourceId = houseRooms.getRoomSourceId();

        // For a type 5 group an item built from the group itself is inserted at index 0, so it
        // lists first and is counted with the rooms by deleteRoom and confirmDeleteRoom.
        if(houseRooms.getRoomType() == 5) {//公共区域
            RoomItemBean item = GroupRoomsBean.transferPubRoom(houseRooms);
            houseRooms.getSonRooms().add(0, item);
        }
    }

    /**
     * 刷新信息
     */
    public void refresh() {
        view.showCommunity(communityName);
        view.showGroupRooms(houseRooms);
    }

    /**
     * 重命名
     */
    public void renameRoom(final RoomItemBean item, final RenameRoomListener listener) {
        int type = item.getRoomType();
        String title = activity.getString(R.string.am_room_name);

        // Type 5 rooms get the public-area title; the input starts with the room's current name.
        if(type == 5) {//公共区域
            title = activity.getString(R.string.am_public_room_name);
        }

        dialog = FamilyDialogUtils.showInputDialog(activity, title, "",
                activity.getString(R.string.am_please_enter), item.getRoom(),
                activity.getResources().getString(R.string.save),
                activity.getResources().getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onSave(String inputText) {
                        // The dialog is dismissed only in doRenameRoom's success callback; the
                        // error path shows a toast and leaves it alone.
                        doRenameRoom(item, inputText, listener);
                        return false;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void doRenameRoom(final RoomItemBean item, final String roomName, final RenameRoomListener listener) {
        LoadingDialogUtils.showLoading(activity);
        GatewayRepository.getInstance().renameRoom(homeId, item.getRoomId(), roomName, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {

                LoadingDialogUtils.dismissLoading();
                // The input dialog closes and a success message shows at once; the local name
                // change, listener call and event wait 2000 ms, when the runnable also dismisses
                // that message.
                dialog.dismiss();

                LoadingDialogUtils.showSuccess(activity, activity.getString(R.string.am_update_success_message));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtils.dismissLoading();
                        item.setRoom(roomName);

                        if(listener != null) {
                            listener.onRenamed();
                        }

                        TuyaSdk.getEventBus().post(new HouseChangedEvent());
                    }
                }, 2000);
            }

            @Override
            public void onError(String code, String error) {

                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(activity, error);
            }
        });
    }

    public interface RenameRoomListener {
        void onRenamed();
    }

    /**
     * 删除房间
     */
    public void deleteRoom(final RoomItemBean item, final DeleteRoomListener listener) {
        // Deleting the type 5 item is refused while other rooms remain; it sits at index 0, so
        // public area plus two rooms is size 3 and shows the error, while the public area alone is
        // size 1 and proceeds.
        if(item.getRoomType() == 5
                && houseRooms.getSonRooms() != null && houseRooms.getSonRooms().size() > 1){
            //有公共区域 且 房间添加了子房间
            showDeleteError(activity.getString(R.string.am_error_room_exist_sonroom));
            return;
        }
        doDeleteRoom(item, DeleteType.DELETE_ROOM, listener);
    }

    private void doDeleteRoom(final RoomItemBean item, final DeleteType deleteType, final DeleteRoomListener listener) {
        LoadingDialogUtils.showLoading(activity);
        // A null item means the whole house, so roomSourceId is checked; deleteHouse relies on
        // this.
        String roomId = item == null ? roomSourceId : item.getRoomId();
        GatewayRepository.getInstance().checkDeletable(roomId, deleteType, new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LoadingDialogUtils.dismissLoading();
                // The check only picks which confirm dialog follows; the returned string is not
                // read.
                if(deleteType == DeleteType.DELETE_ROOM) {
                    confirmDeleteRoom(item, listener);
                } else if(deleteType == DeleteType.DELETE_HOUSE) {
                    confirmDeleteHouse();
                }
            }

            @Override
            public void onError(String code, String error) {

                LoadingDialogUtils.dismissLoading();
                showDeleteError(error);
            }
        });
    }

    private void showDeleteError(final String error) {
        // Single-button dialog: the cancel label is empty and both handlers return true.
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.am_subbranch_unable_delete),
                error, activity.getString(R.string.ty_alert_confirm),
                "", false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object dialog) {

                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object dialog) {

                        return true;
                    }
                });
    }

    private void confirmDeleteRoom(final RoomItemBean item, final DeleteRoomListener listener) {
        String tip = activity.getString(R.string.am_confirm_delete_room);
        String title = "";

        // Default is an untitled room-delete prompt; the type 5 item, or the only remaining room,
        // gets the titled last-room warning instead, e.g. son rooms [A] warns for A.
        if(item.getRoomType() == 5) {//公共区域
            title = activity.getString(R.string.am_confirm_delete);
            tip = activity.getString(R.string.am_alert_delete_last_room_tip);
        } else if(houseRooms.getSonRooms().size() == 1) {
            title = activity.getString(R.string.am_confirm_delete);
            tip = activity.getString(R.string.am_alert_delete_last_room_tip);
        }

        FamilyDialogUtils.showConfirmAndCancelDialog(activity, title, tip,
                activity.getString(R.string.ty_alert_confirm),
                activity.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object dialog) {

                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object dialog) {

                        /**
                         * 删除房间
                         */
                        LoadingDialogUtils.showLoading(activity);
                        GatewayRepository.getInstance().deleteRoom(item.getRoomId(), new ITuyaResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {

                                LoadingDialogUtils.dismissLoading();
                                // Removed from the shared list first, so the size test below sees
                                // the count after deletion.
                                houseRooms.getSonRooms().remove(item);

                                // Removing the type 5 item or the last room ends the screen with
                                // the house-deleted message; otherwise the row listener is told.
                                // For son rooms [A], deleting A leaves size 0 and finishes.
                                if(item.getRoomType() == 5
                                        || houseRooms.getSonRooms().size() == 0) {
                                    LoadingDialogUtils.showSuccess(activity, activity.getString(R.string.am_delete_house_success));
                                    view.finishActivity();
                                } else {

                                    if(listener != null) {
                                        listener.onDeleted();
                                    }

                                    LoadingDialogUtils.showSuccess(activity, activity.getString(R.string.am_room_delete_success));
                                }

                                // Both branches post the event 2000 ms later, even after
                                // finishActivity was requested.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialogUtils.dismissLoading();
                                        TuyaSdk.getEventBus().post(new HouseChangedEvent());
                                    }
                                }, 2000);
                            }

                            @Override
                            public void onError(String code, String error) {
                                LoadingDialogUtils.dismissLoading();
                                showDeleteError(error);
                            }
                        });
                        return true;
                    }
                });
    }

    public interface DeleteRoomListener {
        void onDeleted();
    }

    /**
     * 添加房间
     */
    public void addRoom() {
        dialog = FamilyDialogUtils.showInputDialog(activity, activity.getString(R.string.am_add_room), "",
                activity.getString(R.string.am_please_enter), "",
                activity.getResources().getString(R.string.save),
                activity.getResources().getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onSave(String inputText) {
                        doAddRoom(inputText);
                        return false;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void doAddRoom(final String roomName) {
        //封装数据
        final RoomItemBean item = new RoomItemBean(0);
        item.setRoom(roomName);
        item.setRoomSourceNo(roomSourceNo);
        item.setRoomSourceId(roomSourceId);

        List<RoomItemBean> items = new ArrayList<>();
        items.add(item);

        List<GroupRoomsBean> groups = new ArrayList<>();
        GroupRoomsBean bean = new GroupRoomsBean();
        bean.setRoomSourceNo(roomSourceNo);
        bean.setRoomSourceId(roomSourceId);
        bean.setRoomEntityList(items);
        groups.add(bean);

        /**
         * 添加房间
         */
        LoadingDialogUtils.showLoading(activity);
        GatewayRepository.getInstance().addGroupRooms(homeId, groups, new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> ids) {

                LoadingDialogUtils.dismissLoading();
                dialog.dismiss();

                // Only one room was sent, so the first returned id is its id; the room is appended
                // after existing ones and the whole group re-rendered.
                item.setRoomId(ids.get(0));
                houseRooms.getSonRooms().add(item);
                view.showGroupRooms(houseRooms);
            }

            @Override
            public void onError(String code, String error) {

                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(activity, error);
            }
        });
    }

    /**
     * 编辑户号
     */
    public void editHouseNumber() {
        // Prefilled with the current number; both button labels are passed as null.
        FamilyDialogUtils.showInputDialog(activity, activity.getString(R.string.am_house_number), "",
                activity.getString(R.string.am_please_enter),
                houseRooms.getRoomSourceNo(), null, null, new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onSave(String inputText) {

                        // A request goes out only when the text differs from the stored number,
                        // e.g. saving "101" unchanged does nothing; the handler returns true
                        // either way.
                        if(!TextUtils.equals(inputText, roomSourceNo)) {
                            doEditHouseNumber(inputText);
                        }
                        return true;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void doEditHouseNumber(final String houseNumber) {
        LoadingDialogUtils.showLoading(activity);
        // The number is changed with the same renameRoom call used for rooms, keyed by
        // roomSourceId instead of a room id.
        GatewayRepository.getInstance().renameRoom(homeId, roomSourceId, houseNumber, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {

                LoadingDialogUtils.dismissLoading();

                // Local state updates before the view so the stored number used by the next
                // comparison matches the one shown.
                updateRoomSourceNo(houseNumber);
                view.showHouseNumber(houseNumber);
            }

            @Override
            public void onError(String code, String error) {

                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(activity, error);
            }
        });
    }

    private void updateRoomSourceNo(String houseNumber) {
        // Keeps the field, the group bean and each son room on one number, so later additions and
        // comparisons use it.
        this.roomSourceNo = houseNumber;
        houseRooms.setRoomSourceNo(houseNumber);

        for (int i = 0; i < houseRooms.getSonRooms().size(); i++) {
            houseRooms.getSonRooms().get(i).setRoomSourceNo(houseNumber);
        }
    }

    /**
     * 删除房屋
     */
    public void deleteHouse() {
        // A null item and listener select the house path in doDeleteRoom, which then checks
        // roomSourceId.
        doDeleteRoom(null, DeleteType.DELETE_HOUSE, null);
    }

    private void confirmDeleteHouse() {

        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.am_confirm_delete_house),
                activity.getString(R.string.am_confirm_delete_house_tip),
                activity.getString(R.string.ty_confirm),
                activity.getString(R.string.cancel),
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object dialog) {

                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object dialog) {

                        /**
                         * 删除房屋
                         */
                        LoadingDialogUtils.showLoading(activity);
                        GatewayRepository.getInstance().deleteHouse(homeId, roomSourceId, new ITuyaResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {

                                LoadingDialogUtils.dismissLoading();
                                LoadingDialogUtils.showSuccess(activity, activity.getString(R.string.am_delete_house_success));
                                // After 1000 ms the message is dismissed, the event posted and
                                // only then is the screen finished.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialogUtils.dismissLoading();
                                        TuyaSdk.getEventBus().post(new HouseChangedEvent());

                                        view.finishActivity();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onError(String code, String error) {

                                LoadingDialogUtils.dismissLoading();
                                ToastUtils.showToast(activity, error);
                            }
                        });
                        return true;
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
