/*
 * Presents the result of device pairing. Bound devices and failed activation records are merged
 * into one de-duplicated list of DevConfigFacadeBean and shown together with the home's rooms.
 * Room choices are kept in devIdRoomMap and mirrored into each RoomBaseBean's deviceIdList, and
 * P() then sends one room-add request per chosen device and reports the failure count once every
 * callback has returned. Showing a bound list also starts the home's first Bluetooth mesh or SIG
 * mesh client when a bound device uses one. The room list is loaded once and reused, so later
 * selection edits change the same objects the view already received.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.smart.activator.bind.success.bean.DevConfigFacadeBean
import com.tuya.smart.activator.bind.success.bean.DeviceBaseBean
import com.tuya.smart.activator.bind.success.bean.RoomBaseBean
import com.tuya.smart.activator.bind.success.interfaces.ISuccessCallback
import com.tuya.smart.activator.bind.success.mvp.contract.BindSuccessContract
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.BlueMeshBean
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import java.util.concurrent.ConcurrentHashMap

open class BindSuccessPresenter(private val context: Context, private val mView: BindSuccessContract.View) : BasePresenter(), BindSuccessContract.Present {

    /**
     * Cached rooms. It stays null until roomList1 is first read, after which the same list
     * instance is returned and changed in place by a(DeviceBaseBean).
     */
    private var roomList: List<RoomBaseBean>? = null
    var isBlueMeshConnected = false
    var isSigMeshConnected = false
    /**
     * Set when an added failure row carries GUEST_NOT_SUPPORT_STRONG_BIND; nothing in this class
     * sets it back to false.
     */
    var isStrongBindBlocked = false
        private set
    // Number of room assignments started by P() that have finished, successfully or not.
    private var completedCount = 0
    // Device IDs recorded when room assignment ends with failures.
    val failedDevIds = ArrayList<String>()
    /**
     * IDs of every device passed in a bindList to buildDeviceConfigList, kept without duplicates;
     * N() returns this list and fetchDeviceStatus passes it to batchDeleteKeys.
     */
    private val successDevIds = ArrayList<String>()
    /**
     * Pending room choice per device ID. Each device maps to one room, so checking a device in a
     * second room overwrites the first choice.
     */
    private val devIdRoomMap = HashMap<String, Long>()

    val roomList1: List<RoomBaseBean>
        get() {
            // Loads only once. An empty result from a failed load is cached too, so rooms are not
            // fetched again later.
            if (roomList == null) {
                roomList = loadRoomList()
            }
            return roomList!!
        }

    fun loadRoomList(): List<RoomBaseBean> {
        return try {
            val homeId = DataCacheUtil.getGid()
            val homeRoomList = TuyaHomeSdk.getDataInstance().getHomeRoomList(homeId)
                ?: return ArrayList()
            homeRoomList.map { bean ->
                RoomBaseBean().apply {
                    roomId = bean.roomId
                    roomName = bean.name
                }
            }.toList()
        } catch (e: Exception) {
            // Any exception while reading rooms also gives an empty list.
            ArrayList()
        }
    }

    /**
     * The pairing results are in: goes on with them.
     */
    open fun handleSuccess() {
        onContinue()
    }

    /**
     * Shows the devices paired and chosen to bind.
     */
    open fun onContinue() {
        showDevices(DeviceListCache.getInstance().devices, DeviceListCache.getInstance().devIds)
    }

    /**
     * Shows those of the devices whose id is listed.
     */
    fun showDevices(devices: List<DeviceBean>, devIds: List<String>) {
        // Keeps only devices whose devId is in devIds and passes no failure rows; for example,
        // devices A, B, C with devIds [A, C] shows A and C.
        a(devices.filter { devIds.contains(it.devId) }, ArrayList())
    }

    /**
     * Shows the devices of the pairing configId.
     */
    fun notifySuccess(devices: List<DeviceBean>, configId: String?) {
        // configId is not used; every given device is shown.
        a(devices, ArrayList())
    }

    override fun N(): ArrayList<String> = successDevIds

    /**
     * True when no device has a room chosen, so P() would have nothing to send.
     */
    override fun O(): Boolean = devIdRoomMap.isEmpty()

    /**
     * Sends every room-add request at once. Each callback counts a completion, and the callback
     * that brings completedCount up to the map size calls showConfigFailure with the failures
     * counted so far.
     */
    override fun P() {
        // Reset on each run so a repeated call counts from zero; failCount is local to the call.
        completedCount = 0
        var failCount = 0
        mView.c(true)
        devIdRoomMap.forEach { (devId, roomId) ->
            TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, object : IResultCallback {
                override fun onError(code: String, error: String) {
                    failCount++
                    completedCount++
                    if (completedCount == devIdRoomMap.size) showConfigFailure(failCount, devId)
                }

                override fun onSuccess() {
                    completedCount++
                    if (completedCount == devIdRoomMap.size) showConfigFailure(failCount, devId)
                }
            })
        }
    }

    /**
     * Builds the view rows, de-duplicated by ID across both lists, so a failure record whose id
     * already appeared in bindList is dropped; for example, bindList [A] and failList [A, B] give
     * a success row for A and a failure row for B. Rows with empty IDs are skipped.
     */
    fun buildDeviceConfigList(bindList: List<DeviceBean>, failList: List<TyDeviceActiveLimitBean>): ArrayList<DevConfigFacadeBean> {
        val beanList = ArrayList<DevConfigFacadeBean>()
        val tmpMap = ConcurrentHashMap<String, DevConfigFacadeBean>()
        for (deviceModel in bindList) {
            if (!TextUtils.isEmpty(deviceModel.devId) && !tmpMap.containsKey(deviceModel.devId)) {
                val deviceConfigFacadeBean = DevConfigFacadeBean()
                deviceConfigFacadeBean.devId = deviceModel.devId
                deviceConfigFacadeBean.iconUrl = deviceModel.iconUrl
                deviceConfigFacadeBean.name = deviceModel.name
                deviceConfigFacadeBean.setDevUUID(deviceModel.uuid)
                beanList.add(deviceConfigFacadeBean)
                tmpMap[deviceModel.devId] = deviceConfigFacadeBean
            }
            // Recorded even when the row itself was skipped for an empty or repeated ID; the
            // contains check keeps the list unique.
            if (!successDevIds.contains(deviceModel.devId)) {
                successDevIds.add(deviceModel.devId)
            }
        }
        for (deviceModel in failList) {
            if (!TextUtils.isEmpty(deviceModel.id) && !tmpMap.containsKey(deviceModel.id)) {
                val deviceConfigFacadeBean = DevConfigFacadeBean()
                deviceConfigFacadeBean.name = deviceModel.name
                deviceConfigFacadeBean.failStatus = deviceModel.errorMsg
                deviceConfigFacadeBean.iconUrl = deviceModel.iconUrl
                deviceConfigFacadeBean.devId = deviceModel.id
                deviceConfigFacadeBean.errorCode = deviceModel.errorCode
                deviceConfigFacadeBean.setDevUUID(deviceModel.uuid)
                beanList.add(deviceConfigFacadeBean)
                tmpMap[deviceModel.id] = deviceConfigFacadeBean
                // Checked only for failure rows that were actually added.
                if (TextUtils.equals(deviceModel.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND")) {
                    isStrongBindBlocked = true
                }
            }
        }
        return beanList
    }

    /**
     * Rooms are loaded before the view is updated, and mesh clients are started only after the
     * rows have been handed to the view.
     */
    override fun a(bindList: List<DeviceBean>, failList: List<TyDeviceActiveLimitBean>) {
        val roomList = roomList1
        val beanList = buildDeviceConfigList(bindList, failList)
        mView.a(roomList, beanList)
        connectMeshClients(bindList)
    }

    override fun a(devId: String, titleName: String, callback: ISuccessCallback) {
        // On failure only a toast with the error text is shown; callback receives the new name
        // only on success.
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(titleName, object : IResultCallback {
            override fun onError(code: String, error: String) {
                ToastUtils.showToast(context, context.getString(R.string.fail) + " " + error)
            }

            override fun onSuccess() {
                callback.onSuccess(titleName)
                ToastUtils.showToast(context, context.getString(R.string.success))
            }
        })
    }

    /**
     * Applies one check or uncheck of a device in a room to both devIdRoomMap and the rooms'
     * deviceIdList, then pushes the rooms to the view.
     */
    override fun a(bean: DeviceBaseBean) {
        val selectedRoomId = bean.roomId
        val selectedDevId = bean.devId
        val isChecked = bean.isChecked
        if (isChecked) {
            devIdRoomMap[selectedDevId] = selectedRoomId
        } else if (devIdRoomMap.containsKey(selectedDevId)) {
            devIdRoomMap.remove(selectedDevId)
        }
        // Sync roomList to keep it consistent with devIdRoomMap
        val roomList = roomList1
        for (roomBase in roomList) {
            val deviceIdList = roomBase.deviceIdList
            // In the chosen room the device is added or removed, and every other room loses it, so
            // a device stays in at most one room list; for example, moving D from room 1 to room 2
            // drops D from room 1 and adds it to room 2.
            if (roomBase.roomId == selectedRoomId) {
                // A room without a list gets one only on a check; an uncheck leaves it null.
                if (deviceIdList == null) {
                    if (isChecked) {
                        val idList = ArrayList<String>()
                        idList.add(selectedDevId)
                        roomBase.deviceIdList = idList
                    }
                } else {
                    if (isChecked) {
                        if (!deviceIdList.contains(selectedDevId)) {
                            deviceIdList.add(selectedDevId)
                        }
                    } else {
                        if (deviceIdList.contains(selectedDevId)) {
                            deviceIdList.remove(selectedDevId)
                        }
                    }
                }
            } else {
                if (deviceIdList != null && deviceIdList.contains(selectedDevId)) {
                    deviceIdList.remove(selectedDevId)
                }
            }
        }
        // The view receives the same list instance that later calls keep changing.
        mView.d(roomList)
    }

    /**
     * Clears the loading state. With zero failures it goes straight to mView.B(); otherwise it
     * shows a confirm dialog with the count, where confirm calls B() and cancel leaves the screen
     * as it is.
     */
    fun showConfigFailure(failureCount: Int, devId: String) {
        mView.c(false)
        if (failureCount == 0) {
            mView.B()
        } else {
            failedDevIds.add(devId)
            val tip = String.format(context.getString(R.string.ty_config_dev_fialed_count), failureCount)
            // context must be an Activity here, or the cast throws ClassCastException.
            FamilyDialogUtils.showConfirmAndCancelDialog(context as Activity, context.getString(R.string.ty_simple_confirm_title), tip, null, null, object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    mView.B()
                }

                override fun onCancelClick() {
                }
            })
        }
    }

    /**
     * Calls batchDeleteKeys for every ID in successDevIds in the default home; with none it only
     * logs, and callback is never invoked.
     */
    fun fetchDeviceStatus(callback: ICommonResultCallback<Boolean>) {
        if (successDevIds.size > 0) {
            OneLockManagers.newTuyaDevice().batchDeleteKeys(successDevIds, DataCacheUtil.getDefaultHomeId(), callback)
        } else {
            L.e(TAG, "successDevIds size =0")
        }
    }

    fun connectMeshClients(bindList: List<DeviceBean>) {
        var hasSigDevice = false
        var hasBleMeshDevice = false
        for (deviceModel in bindList) {
            // Devices are classified from the SDK's cached DeviceBean; devices missing from the
            // cache are skipped, and a Bluetooth mesh device is not also checked for SIG mesh.
            val bean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceModel.devId) ?: continue
            if (bean.isBlueMesh) {
                hasBleMeshDevice = true
            } else if (bean.isSigMesh) {
                hasSigDevice = true
            }
        }
        // The flag turns true only after the listener reports devices, so until then every call
        // with SIG mesh devices starts the client again.
        if (!isSigMeshConnected && hasSigDevice) {
            val homeId = DataCacheUtil.getGid()
            // A home ID of 0 skips mesh setup.
            if (homeId != 0L) {
                val home = TuyaHomeSdk.newHomeInstance(homeId)
                // This return also skips the Bluetooth mesh branch below.
                if (home == null || home.homeBean == null) return
                val sigMeshList = home.homeBean?.sigMeshList
                // Only the first SIG mesh of the home is used.
                val sigMeshBean = if (sigMeshList?.size ?: 0 > 0) sigMeshList!![0] else null
                if (sigMeshBean != null) {
                    TuyaHomeSdk.getTuyaSigMeshClient().startClient(sigMeshBean)
                    TuyaHomeSdk.newSigMeshDeviceInstance(sigMeshBean.meshId).registerMeshDevListener(object : MeshDevListener() {
                        override fun onStatusChanged(ids: List<String>?, otherIds: List<String>?, s: String?) {
                            // Marked connected on the first status report that lists at least one
                            // device.
                            if (null != ids && !ids.isEmpty()) {
                                isSigMeshConnected = true
                            }
                        }
                    })
                }
            }
        }
        // Same steps as the SIG mesh branch, using the home's first Bluetooth mesh.
        if (!isBlueMeshConnected && hasBleMeshDevice) {
            val homeId = DataCacheUtil.getGid()
            if (homeId != 0L) {
                val home = TuyaHomeSdk.newHomeInstance(homeId)
                if (home == null || home.homeBean == null) return
                val meshList = home.homeBean?.meshList
                val blueMeshBean: BlueMeshBean? = if (meshList?.size ?: 0 > 0) meshList!![0] else null

                if (blueMeshBean != null) {
                    TuyaHomeSdk.getTuyaBlueMeshClient().startClient(blueMeshBean)
                    TuyaHomeSdk.newBlueMeshDeviceInstance(blueMeshBean.getMeshId()).registerMeshDevListener(object : MeshDevListener() {
                        override fun onStatusChanged(ids: List<String>?, otherIds: List<String>?, s: String?) {
                            if (null != ids && !ids.isEmpty()) {
                                isBlueMeshConnected = true
                            }
                        }
                    })
                }
            }
        }
    }

    companion object {

        private const val TAG = "BindSuccessPresenter"
    }
}
