/*
 * Presenter for the scan-and-configure screen that turns view and host requests into navigation.
 * Route actions and FAQ lookups go to the host's router, and other screens open through
 * ActivityLauncher, RouteManager or static starters. Handler messages carrying a Result either
 * open a URL or show the result's error; a URL is skipped when a WebViewActivity is already on
 * top. startBinding configures DeviceConfigHelper with the host's devices and limits, and its
 * listener reports to onDevicesConfigured. That method may remove a single bound device, stops
 * activation when devices exist, and finishes the activity.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.provider.Settings
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.auto.ui.auto.activity.ScanConfigSubChooseGatewayActivity
import com.tuya.smart.activator.auto.ui.discover.activity.ScanConfigFindDeviceActivity
import com.tuya.smart.activator.auto.ui.mesh.activity.AddMeshDialogActivity
import com.tuya.smart.activator.auto.ui.searchv2.Contract
import com.tuya.smart.activator.bind.success.api.interfaces.IResultListener
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * 扫描配网页面的路由Presenter：负责页面跳转、消息处理以及设备绑定。
 */
class ScanConfigRoutePresenter(
    mContext: Context,
    mView: Contract.View,
    mHost: Contract.HostPresenter,
) : Contract.BasePresenter(mContext, mView, mHost), Contract.RoutePresenter {
    // 宿主提供的路由
    val hostRouter: DeviceActivator = mHost.router
    // 待绑定的设备
    val devices: List<DeviceBean>? = mHost.devices
    // 设备激活限制
    val activeLimits: List<TyDeviceActiveLimitBean> = mHost.activeLimits

    /**
     * Route actions, like FAQ lookups below, are delegated unchanged to the router read from the
     * host at construction.
     */
    override fun onRouteAction(action: Int) {
        hostRouter.handleRouteAction(action)
    }

    // 通过路由打开常见问题
    override fun openFaq(key: String) {
        hostRouter.queryDomainUrl("faq", key)
    }

    // 顶部不是网页界面时，打开网页界面
    fun openWebPage(url: String) {
        // When a WebViewActivity is already on top, the call does nothing.
        if (isTopActivityNotWebView()) {
            val b = Bundle()
            b.putString("Uri", url)
            // The URL travels in the Bundle under the key "Uri" to the web route.
            val intent = RouteManager.buildRoute(context, "tuyaweb", b)
            RouteManager.startRoute(intent)
        }
    }


    // 检查顶部Activity是否不是WebViewActivity
    @SuppressLint("NewApi")
    fun isTopActivityNotWebView(): Boolean {
        try {
            val manager = context.getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager
            // Asks for at most one task, the frontmost; a null list counts as not a web view.
            val appTask = manager.getRunningTasks(1) ?: return true
            if (!appTask.isEmpty()) {
                val taskInfo = appTask[0]
                taskInfo.topActivity?.let {
                    val className = it.className ?: ""
                    // Case-sensitive substring match, so any class name containing WebViewActivity
                    // counts.
                    if (className.contains("WebViewActivity", false)) {
                        return false
                    }
                }
            }
            return true
        } catch (e: Exception) {
            // Any exception answers true, so the page still opens.
            return true
        }
    }

    // 打开定位设置
    override fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        ActivityLauncher.launch(context, intent, 4098)
    }

    // 打开发现设备界面
    override fun openScanFindDevice() {
        val i = Intent(context, ScanConfigFindDeviceActivity::class.java)
        // 扫描到的设备以JSON传给发现设备界面
        i.putExtra("scanFindBeansJson", JSON.toJSONString(host.scanBeans.values))
        ActivityLauncher.launch(context, i)
        // The current screen is finished right after the new one is launched.
        ActivityLauncher.finishActivity(context)
    }

    // 选择子设备的网关
    override fun openSubChooseGateway(id: String) {
        val i = Intent(context, ScanConfigSubChooseGatewayActivity::class.java)
        i.putExtra("gateway_sub_selected_id", id)
        // The sub-device type is passed as the int code of ActivatorConfigType.ZIGSUB.
        i.putExtra("extra_device_config_type", ActivatorConfigType.ZIGSUB.getType())
        ActivityLauncher.launch(
            context,
            i,
            4106,
            3
        )
    }

     // 选择Wi-Fi后自动扫描
    override fun openAutoScan() {
        WifiChooseActivity.startChooseWifi(
            context,
            WifiChooseActivity.ChooseType.AUTO_SCAN,
            null,
            false,
            4100,
            3,
            null
        )
    }

    /**
     * 打开本应用的系统详情设置页
     * */
    override fun openAppDetailsSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Builds a package URI naming this app, the form the application-details settings action
        // expects.
        val uri = Uri.fromParts("package", PackageUtils.getPackageName(context), null)
        intent.data = uri
        ActivityLauncher.launch(context, intent, 4099)
    }

    /**
     * 打开指导界面
     * */
    override fun openScanGuide() {
        ScanGuideNavigator.navigate(context)
    }

    /**
     * 打开Mesh设备添加弹窗
     * */
    override fun openMeshAddDialog(bean: DeviceScanConfigBean, meshType: String) {
        // The bean's data is serialised to JSON; its deviceConfigId and meshType are passed
        // alongside.
        AddMeshDialogActivity.start(
            context,
            JSON.toJSONString(bean.data),
            0,
            bean.deviceConfigId,
            4104,
            meshType
        )
    }

    /**
     * 打开网页界面
     * */
    fun openUrlFromMessage(url: String) {

        openWebPage(url)

    }

    /**
     * 打开网页界面
     * */
    fun openUrlFromResult(url: String) {

        openWebPage(url)

    }

    /**
     * 4353、4354：打开消息中的网址；4355：显示错误信息；最后交给父类处理
     * */
    override fun handleMessage(msg: Message): Boolean {
        // 从Message对象里获取结果数据
        val result = msg.obj as Result
        // The cast above runs before the switch, so every message reaching this handler must carry
        // a Result, even codes handled only by super; otherwise a ClassCastException is thrown.
        when (msg.what) {
            4353 -> {
                // A missing or non-string obj is ignored without error.
                val url = (result.obj as? String)
                url?.also { openUrlFromMessage(it) }
            }
            4354 -> {
                val url = (result.obj as? String)
                url?.also { openUrlFromResult(it) }
            }
            4355 -> showResultError(result)
            else -> {}
        }
        // Every message, handled here or not, is passed on to super, and super's return value is
        // returned.
        return super.handleMessage(msg)
    }

    // 为已保存的设备开始绑定
    override fun startBinding(i: Int) {
        // Devices and limits are the host values read at construction. Context, retry flag and
        // result listener are set on the shared helper after bindDevices, and the listener
        // forwards the outcome to onDevicesConfigured.
        DeviceConfigHelper.bindDevices(devices, activeLimits)
        DeviceConfigHelper.setContext(context)
        DeviceConfigHelper.setRetry(false)
        DeviceConfigHelper.setResultListener(object : IResultListener {
            /**
             * @param success whether devices were bound successfully
             * @param failDevs a list of device ids that failed to bind
             */
            override fun onResult(success: Boolean, failDevs: List<String>) {
                onDevicesConfigured(success, failDevs)
            }
        })

    }

    // 显示错误信息
    fun showResultError(result: Result) {
        // Errors are shown only when the context is an Activity; otherwise nothing happens.
        if (context is Activity) {
            ErrorNotifier.showError(context, result.errorCode, result.error)
        }
    }

    // 设备绑定结束后的处理
    fun onDevicesConfigured(
        deviceBindResult: Boolean,
        bindFailedIds: List<String>?,
    ) {
        // With no devices, removal and the stop are skipped, but the activity is still finished
        // below.
        if (!devices.isNullOrEmpty()) {
            // Only a single-device success is considered. With devices [d1], success and failDevs
            // [] removes d1, while d1 in the failed list keeps it; a null failed list also keeps
            // it.
            if (deviceBindResult && devices.size == 1) {
                // 绑定成功且不在失败列表中时移除
                bindFailedIds?.run {
                    if (!this.contains(devices[0].devId)) {
                        DeviceActivatorImpl.getInstance().removeDevice(devices[0].devId)
                    }
                }
            }
            ActivatorManager.getInstance().stop()
        }
        ActivityLauncher.finishActivity(context)
    }

    /**
     * Activity results are ignored by this presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

}
