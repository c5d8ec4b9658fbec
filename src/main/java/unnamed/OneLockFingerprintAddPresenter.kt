/*
 * Adds a fingerprint unlock mode to a lock, either permanent or time-limited, with a loading
 * dialog shown while the request runs. addFingerprint looks up the device for its keyId, maps the
 * type to a PnType and validity window, then calls the unlock mode manager. The callback hides the
 * dialog, then toasts the error or notifies the view.
 */
package unnamed

import android.app.Activity
import com.tuya.onelock.fingerprint.view.IOneLockFingerprintAddView
import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.smart.android.mvp.presenter.BasePresenter

class OneLockFingerprintAddPresenter(private val activity: Activity, private val view: IOneLockFingerprintAddView) :
    BasePresenter() {


    private val unlockModeManager = OneLockManagers.newUnlockModeManager()

    override fun onDestroy() {
        unlockModeManager.onDestroy()
        super.onDestroy()
    }

    fun addFingerprint(devId: String? , type: Int /*0:  永久指纹，1： 限时指纹*/,
                       effectTime: Long, ineffectTime: Long) {
        val devInfo= OneLockManagers.getLockDataManager().getDev(devId)
     // An unknown device or a null keyId falls back to 0, which is still sent as "0".
     val   keyId= devInfo?.keyId ?:0
        // Type 0 is permanent, so both times go out as 0; any other type, such as 1, keeps the
        // caller's window.
        val effectTime = if (type == 0) 0L else effectTime
        val ineffectTime = if (type == 0) 0L else ineffectTime
        val pnType =  if (type == 0) PnType.PERMANENT else PnType.LIMIT

        LoadingDialogUtils.showLoading(activity)

        unlockModeManager.updateUnlockModeUseTime(DataCacheUtil.getGid(), keyId.toString(),
            pnType,
            effectTime, ineffectTime,
            object : ICommonResultCallback<Any?> {
                override fun onError(code: String?, error: String?) {
                    LoadingDialogUtils.dismissLoading()
                    ToastUtils.showToast(activity, error)

                }

                override fun onSuccess(data: Any?) {
                    LoadingDialogUtils.dismissLoading()
                    view.onAddSuccess()
                }


            })

    }



}
