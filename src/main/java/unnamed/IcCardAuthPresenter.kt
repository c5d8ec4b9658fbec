/*
 * Sets the usage period of an IC-card unlock method for a lock, through an unlock-mode manager
 * created in init and released in onDestroy. createAuthorization shows a loading dialog and sends
 * the request with the group id from DataCacheUtil. Either outcome dismisses the dialog; an error
 * shows its message as a toast, and success tells the view to show the result.
 */
package unnamed

import android.app.Activity

import com.tuya.onelock.iccard.view.ICheckICCardView
import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.onelock.sdk.unlockmode.api.IUnlockModeManager
import com.tuya.smart.android.mvp.presenter.BasePresenter

class IcCardAuthPresenter(private val activity: Activity, private val view: ICheckICCardView) : BasePresenter() {
    private val unlockModeManager: IUnlockModeManager
    override fun onDestroy() {
        unlockModeManager.onDestroy()
        super.onDestroy()
    }

    fun createAuthorization(devId: String?, type: Int, beginTime: Long, endTime: Long) {
        var beginTime = beginTime
        var endTime = endTime
        val bean = OneLockManagers.getLockDataManager().getDev(devId)
        // Falls back to key id 0 when the lock data manager has no device for devId.
        val keyId = if (null != bean) bean.keyId else 0L
        val month: PnType?
        if (type == 2) {
            month = PnType.PERMANENT
            beginTime = 0
            endTime = 0
        } else {
            month = PnType.LIMIT
        }
        LoadingDialogUtils.showLoading(activity)
        unlockModeManager.updateUnlockModeUseTime(DataCacheUtil.getGid(), keyId.toString(), month,
            beginTime, endTime, object : ICommonResultCallback<Any?> {
                override fun onError(errorCode: String?, errorMsg: String?) {
                    LoadingDialogUtils.dismissLoading()
                    ToastUtils.showToast(activity, errorMsg)
                }

                override fun onSuccess(result: Any?) {
                    LoadingDialogUtils.dismissLoading()
                    view.showCheckResult()
                }
            })
    }

    init {
        unlockModeManager = OneLockManagers.newUnlockModeManager()
    }
}
