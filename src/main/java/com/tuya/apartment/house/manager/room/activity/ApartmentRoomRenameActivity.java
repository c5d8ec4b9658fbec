/*
 * Lets the user rename a room: initData reads the home id, room id and current name from the
 * launching intent and finishes the screen when either id is missing, then submitRename sends the
 * trimmed text to GatewayRepository.renameRoom behind a loading dialog. On success the new name
 * goes back to the caller as an OK result under the same merchant_room_name key the screen was
 * opened with, and the screen closes through onBackPressed. On failure the loading dialog is
 * dismissed and a toast explains why.
 */
package com.tuya.apartment.house.manager.room.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import unnamed.BaseRenameActivity;
import unnamed.R;
import unnamed.ToastUtils;
import unnamed.GatewayRepository;
import unnamed.LoadingDialogUtils;

/**
 * 房间重命名
 */
public class ApartmentRoomRenameActivity extends BaseRenameActivity {

    private String homeId, roomId, roomName;
    private int roomType;

    @Override
    public void initData() {
        if (getIntent() != null) {
            homeId = getIntent().getStringExtra("merchant_home_id");
            roomId = getIntent().getStringExtra("merchant_room_id");
            roomName = getIntent().getStringExtra("merchant_room_name");
            roomType = getIntent().getIntExtra("merchant_room_type", -1);
        }
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(homeId)) {
            finish();
            return;
        }
        setTitleText(getString(R.string.am_room_name));
        setDeviceName(roomName);
    }

    /**
     * 点击了保存房间名称
     */
    @Override
    public void submitRename() {
        // Trimmed before sending so surrounding spaces are dropped, and this same trimmed value is
        // the one handed back in the result intent.
        final String name = nameEditText.getText().toString().trim();
        LoadingDialogUtils.showLoading(this);
        // 修改房间名
        GatewayRepository.getInstance().renameRoom(homeId, roomId, name, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LoadingDialogUtils.dismissLoading();
                LoadingDialogUtils.showSuccess(ApartmentRoomRenameActivity.this, R.string.am_update_success_message);
                Intent intent = new Intent();
                intent.putExtra("merchant_room_name", name);
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
            }

            @Override
            public void onError(String code, String error) {
                LoadingDialogUtils.dismissLoading();
                // The server code for a name already used by another room gets a localized
                // message; any other failure shows the server's error text as it arrived.
                if ("INDUSTRY_ROOM_EXIST".equals(code)) {
                    ToastUtils.showToast(ApartmentRoomRenameActivity.this, R.string.am_room_name_exist);
                } else {
                    ToastUtils.showToast(ApartmentRoomRenameActivity.this, error);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
