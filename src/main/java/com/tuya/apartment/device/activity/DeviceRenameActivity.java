/*
 * Renames a merchant device. initData reads the id, name and type from the intent and closes at
 * once if the id is missing. Type 1 selects the gateway title, type 2 the lock title, and any
 * other type keeps the default. submitRename trims the text, sends it through GatewayRepository,
 * and on success returns the new name as a RESULT_OK result.
 */
package com.tuya.apartment.device.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import unnamed.BaseRenameActivity;
import unnamed.GatewayRepository;
import unnamed.LoadingDialogUtils;
import unnamed.R;
import unnamed.ToastUtils;

public class DeviceRenameActivity extends BaseRenameActivity implements View.OnClickListener {

    private String deviceId;
    private int deviceType;
    private String deviceName;

    private ITuyaDevice deviceInstance;

    @Override
    public void initData() {
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("merchant_device_id");
            deviceName = getIntent().getStringExtra("merchant_device_name");
            // Defaults to -1 when absent, so neither title branch applies.
            deviceType = getIntent().getIntExtra("merchant_device_type", -1);
        }
        if (TextUtils.isEmpty(deviceId)) {
            finish();
            return;
        }
        deviceInstance = TuyaHomeSdk.newDeviceInstance(deviceId);
        if (deviceType == 1) {
            setTitleText(getString(R.string.am_gateway_menu_name));
        } else if (deviceType == 2) {
            setTitleText(getString(R.string.am_lock_menu_name));
        }
        setDeviceName(deviceName);
    }

    @Override
    public void submitRename() {
        LoadingDialogUtils.showLoading(DeviceRenameActivity.this);
        // Surrounding spaces are dropped, so "  Lobby " is sent as "Lobby".
        final String newName = nameEditText.getText().toString().trim();
        GatewayRepository.getInstance().renameDevice(deviceId, newName, new ITuyaResultCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleSuccess(result);
            }

            public void handleSuccess(String result) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(DeviceRenameActivity.this, R.string.success);
                Intent intent = new Intent();
                // The same extra key as the input name, so the caller reads the new name back
                // under the key it sent.
                intent.putExtra("merchant_device_name", newName);
                DeviceRenameActivity.this.setResult(RESULT_OK, intent);
                // Closes the screen after the result is set, so the caller receives it.
                DeviceRenameActivity.this.onBackPressed();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On error the loading dialog is dismissed and the screen stays open for another
                // attempt.
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(DeviceRenameActivity.this, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
