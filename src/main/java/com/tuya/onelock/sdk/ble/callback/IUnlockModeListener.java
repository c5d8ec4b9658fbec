/*
 * Callback that receives UnlockModeStageResponse reports for unlock mode stages.
 */
package com.tuya.onelock.sdk.ble.callback;

import com.tuya.onelock.sdk.ble.bean.UnlockModeStageResponse;

public interface IUnlockModeListener {

    void onUnlockModeStage(UnlockModeStageResponse response);

}
