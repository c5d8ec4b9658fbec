/*
 * Builds the menu for a device or group "more" panel. Each add method checks the device or group
 * bean, the admin flag and the shared state, then appends an IMenuBean to a list the caller passes
 * in; the bean carries a title, a click flag, an action id, an order and a tag key. Synchronous
 * builders only append. The offline-support, migration and third-party-control builders append
 * inside interactor callbacks and then call applyMenuList, which sorts by order, stores the list
 * as menuList and passes converted items to the subclass's showMenuItems. Call a() before any
 * builder that reads devId.
 */
package unnamed

import android.content.Context
import android.text.TextUtils

import com.tuya.onelock.sdk.device.bean.DeviceInfoBean
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.TuyaUtil
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.shortcut.IDeviceShortcutPlugin
import com.tuya.smart.commonbiz.shortcut.api.AbsShortcutService
import com.tuya.smart.commonbiz.shortcut.api.IShortcutService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.base.bean.ThirdControlBean
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean
import com.tuya.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.tuya.smart.panel.usecase.panelmore.bean.RemoveEnum
import com.tuya.smart.panel.usecase.panelmore.data.source.IPanelMoreSource
import com.tuya.smart.panel.usecase.panelmore.interactor.OffLineInteractor
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreUseCaseService
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.uispec.list.bean.IUIItemBean

import java.util.ArrayList
import java.util.Comparator
import java.util.HashMap

/**
 * Subclasses implement showMenuItems and decide which add methods to call and what order values to
 * pass. Items are displayed by ascending order after sorting, not in the order they were appended.
 */
abstract class BasePanelMoreSource(ctx: Context) : IPanelMoreSource {

    /**
     * Log tag, used only when findGroupBean fails to parse or look up a group id.
     */
    private var tag = "BasePanelMoreSource"
    /**
     * Threshold for addGroupCreateItem. A ZigBee sub-device gets a create-group entry only when
     * TuyaUtil.compareVersion(meshDevice.cadv, version) returns 0 or more. It is open so
     * subclasses can change the minimum.
     */
    open val version = "1.0.2"

    var mContext: Context
    /**
     * The list most recently passed to applyMenuList. It is the same object, not a copy, so later
     * changes to that list show up here, and the offline callback changes beans inside it.
     */
    var menuList = ArrayList<IMenuBean>()

    /**
     * Created in init and never reassigned, so the safe calls below always reach it.
     */
    private var interactor: PanelMoreInteractor? = null
    /**
     * False until loadHomeAdmin or a() sets it. Every builder that calls isAdmin() adds nothing
     * while it stays false.
     */
    private var admin: Boolean = false

    /**
     * Stays empty until a() runs. addRemoteControlItem skips its entry while it is empty.
     * registerOfflineCallback, addMigrationItem and addDevImageItem query with whatever value it
     * holds.
     */
    var devId = ""
    /**
     * Only read by addDevImageItem, which puts it into the header's data map under "devPosition".
     */
    private var devPosition: String? = ""
    var devName: String? = ""

    abstract fun showMenuItems(data: List<IUIItemBean>)

    /**
     * Runs once per instance. It sets the context and interactor, then seeds admin from the
     * current home, so isAdmin() has a value even if a() is never called.
     */
    init {
        mContext = ctx
        interactor = PanelMoreInteractor()
        loadHomeAdmin()
    }

    /**
     * A shared group always gets a remove-share entry, whatever the admin state. A group that is
     * not shared gets a dismiss entry only for an admin. Otherwise nothing is added. Both entries
     * use action_unconnect and footerKey, and only the RemoveEnum value tells them apart.
     */
    open fun addGroupRemoveItem(menuBeanList: ArrayList<IMenuBean>, mGroupBean: GroupBean, order: Float) {
        if (isShareGroup(mGroupBean)) {
            menuBeanList.add(IMenuBean(mContext.getString(R.string.ty_share_delete), "1", ActionIds.action_unconnect.toString(), order, SettingsConfig.footerKey, RemoveEnum.REMOVE_SHARE))
        } else if (admin) {
            menuBeanList.add(IMenuBean(mContext.getString(R.string.group_dismiss), "1", ActionIds.action_unconnect.toString(), order, SettingsConfig.footerKey, RemoveEnum.REMOVE_GROUP))
        }
    }

    /**
     * Records the device identity for later builders. Admin is overwritten with the service's
     * b(devId) result only when PanelMoreUseCaseService is found; otherwise the home-based value
     * from loadHomeAdmin stays.
     */
    override fun a(devId: String, devName: String?, devPosition: String?) {
        this.devPosition = devPosition
        this.devName = devName
        this.devId = devId
        var panelMoreUseCaseService: PanelMoreUseCaseService? = AppContextHolder.find(PanelMoreUseCaseService::class.java.name) as PanelMoreUseCaseService?
        if (panelMoreUseCaseService != null) {
            admin = panelMoreUseCaseService.b(devId)
        }
    }

    /**
     * Kotlin evaluates attribute and 0x1000000000L before the != test. For example, an attribute
     * of 0x1000000001 keeps that bit and adds the entry, while 0x0FFFFFFFFF clears it and adds
     * nothing. A null bean adds nothing.
     */
    open fun addSyncControlItem(menuBeanList: MutableList<IMenuBean>, bean: DeviceBean?, order: Float) {
        if (bean != null && bean.attribute and 0x1000000000L != 0L) {
            menuBeanList.add(IMenuBean(
                mContext.getString(R.string.ty_sync_control_item), "1", ActionIds.action_sync_control.toString(), order, SettingsConfig.syncControlKey
            ))
        }
    }

    /**
     * Four gates, in order: admin, not shared, a non-null otaUpgradeModes, and a non-empty
     * otaUpgradeModes. The entry is built with the "no update" string as its subtitle and false as
     * its last argument.
     */
    open fun addFirmwareUpdateItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin()) {
            return
        }

        if (isShareDevice(mDeviceBean)) {
            return
        }

        val otaUpgradeModes = mDeviceBean.otaUpgradeModes ?: return
        if (otaUpgradeModes.isEmpty()) {
            return
        }

        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.check_firmware_update),
                mContext.getString(R.string.firmware_no_update_title),
                "1",
                ActionIds.action_check_update.toString(),
                order,
                SettingsConfig.firmwareUpdateKey,
                false
            )
        )
    }

    /**
     * Mirrors addGroupRemoveItem for devices. The share check comes first, so a shared device gets
     * remove-share even when the user is an admin. A non-admin on a device that is not shared gets
     * no footer entry.
     */
    open fun addRemoveItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (isShareDevice(mDeviceBean)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_share_delete),
                    "1",
                    ActionIds.action_unconnect.toString(),
                    order,
                    SettingsConfig.footerKey,
                    RemoveEnum.REMOVE_SHARE
                )
            )
        } else if (isAdmin()) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.cancel_connect),
                    "1",
                    ActionIds.action_unconnect.toString(),
                    order,
                    SettingsConfig.footerKey,
                    RemoveEnum.REMOVE_DEVICE
                )
            )
        }
    }

    /**
     * Two gates: the is_scene_support resource flag, then an exclusion of devices whose
     * isBleMeshWifi, is433Wifi, isZigBeeWifi or isInfraredWifi flag is set. addSceneEntry adds the
     * same entry with only the resource check.
     */
    open fun addSceneItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!mContext.resources.getBoolean(R.bool.is_scene_support)) {
            return
        }

        if (mDeviceBean.isBleMeshWifi || mDeviceBean.`is433Wifi`() || mDeviceBean.isZigBeeWifi || mDeviceBean.isInfraredWifi) {
            return
        }

        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_scene_and_automation),
                "1",
                ActionIds.action_smart_and_auto.toString(),
                order,
                SettingsConfig.sceneAutomationKey
            )
        )
    }

    /**
     * After the admin and share gates, only a wifiEnableState of exactly 1 adds the entry; 0, 2 or
     * any other value adds nothing.
     */
    open fun addCloudActivationItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float): Unit {
        if (!isAdmin()) {
            return
        }

        if (isShareDevice(mDeviceBean)) {
            return
        }

        if (mDeviceBean.wifiEnableState == 1) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_device_connect_cloud_activation),
                    mContext.getString(R.string.ty_device_connect_cloud_activation_tip),
                    "1",
                    ActionIds.action_connect_cloud_activation.toString(),
                    order,
                    SettingsConfig.cloudActivationKey,
                    false
                )
            )
        }
    }

    /**
     * A device id that is not numeric makes toLong throw NumberFormatException. The inner catch
     * logs "not a group" and returns null, so ordinary device ids come back as null. Throwables
     * that are not Exceptions are caught by the outer handler and also end in null.
     */
    open fun findGroupBean(devId: String): GroupBean? {
        try {
            return try {
                TuyaHomeSdk.getDataInstance().getGroupBean(devId.toLong())
            } catch (e: Exception) {
                L.d(tag, "not a group")
                null
            }
        } catch (throwable: Throwable) {
            // do nothing
        }
        return null
    }

    /**
     * Adds only a section header, at the given order, under sectionOtherKey. Items meant to sit
     * under it need larger order values.
     */
    open fun addOtherSection(menuBeanList: MutableList<IMenuBean>, order: Float) {
        val other = mContext.getString(R.string.ty_device_detail_section_other)
        addSubheading(
            menuBeanList,
            other,
            order,
            SettingsConfig.sectionOtherKey
        )
    }

    /**
     * Besides the admin and share gates, the entry needs bit 0x20000000L set in attribute; the bit
     * test works the same way as in addSyncControlItem.
     */
    open fun addLinkItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin()) {
            return
        }

        if (isShareDevice(mDeviceBean)) {
            return
        }

        if (mDeviceBean.attribute and 0x20000000L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.menu_title_link),
                    "1",
                    ActionIds.action_link.toString(),
                    order,
                    SettingsConfig.linkDeviceKey
                )
            )
        }
    }

    /**
     * 通用的设备分享
     * */
    open fun addShareItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        // Sharing is offered only to admins on devices that are not shared. There is no
        // capability-bit check here, unlike the link items.
        if (!isAdmin()) {
            return
        }

        if (isShareDevice(mDeviceBean)) {
            return
        }

        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.menu_title_share),
                "1",
                ActionIds.action_share.toString(),
                order,
                SettingsConfig.panelShareKey
            )
        )
    }

    /**
     * Same gates as addLinkItem, but it tests bit 0x100000000L of attribute.
     */
    open fun addMultiControlLinkItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin()) {
            return
        }
        if (isShareDevice(mDeviceBean)) {
            return
        }
        if (mDeviceBean.attribute and 0x100000000L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_device_bind_multi_control_link),
                    "1",
                    ActionIds.action_mutil_switch_link.toString(),
                    order,
                    SettingsConfig.bindMultiControlKey
                )
            )
        }
    }

    /**
     * There is no admin check, and it tests bit 0x400L of baseAttribute, not attribute.
     */
    open fun addNetworkStatusItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (isShareDevice(mDeviceBean)) {
            return
        }

        if (mDeviceBean.baseAttribute and 0x400L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_device_network_status_init),
                    mContext.getString(R.string.ty_device_network_check_immediately),
                    "1",
                    ActionIds.action_dev_network_check.toString(),
                    order,
                    SettingsConfig.checkNetworkKey
                )
            )
        }
    }

    /**
     * Hidden only for shared devices; every device that is not shared gets it, whether or not the
     * user is an admin.
     */
    open fun addDeviceInfoItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (isShareDevice(mDeviceBean)) {
            return
        }

        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_equipment_information),
                "1",
                ActionIds.action_dev_info.toString(),
                order,
                SettingsConfig.deviceInfoKey
            )
        )
    }

    /**
     * Queries the offline status for the current devId. On response, every bean in menuList tagged
     * offlineWarnKey gets switchMode 1 when offline and 0 otherwise; this covers both the
     * subheading and the switch that addOfflineWarning adds. menuList is then sorted and shown
     * again. The change only reaches beans that are already in menuList.
     */
    open fun registerOfflineCallback() {
        interactor?.queryOffLineStatus(devId, object : OffLineInteractor.OffLineStatusCallback {

            override fun a(isOffline: Boolean) {
                val iterator = menuList.iterator()
                while (iterator.hasNext()) {
                    val bean = iterator.next()
                    if (bean.tag == SettingsConfig.offlineWarnKey) {
                        iterator.apply {
                            if (isOffline) {
                                bean.switchMode = 1
                            } else {
                                bean.switchMode = 0
                            }
                        }
                    }
                }
                applyMenuList(menuList)
            }

        })
    }

    /**
     * Gates in order: admin, isSupportGroup, not shared, then an exclusion of virtual devices that
     * are ZigBee sub-devices, mesh without wifi, or beacons. A device that is not a ZigBee
     * sub-device gets the entry directly. A ZigBee sub-device also needs a meshId, a device bean
     * for that meshId, and a cadv on that bean that passes the version check.
     */
    fun addGroupCreateItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin()) {
            return
        }

        if (!mDeviceBean.isSupportGroup) {
            return
        }

        if (isShareDevice(mDeviceBean)) {
            return
        }

        // True only for a device whose isBleMesh flag is set and whose isBleMeshWifi flag is not.
        var isZigBeeSubMesh = mDeviceBean.isBleMesh && !mDeviceBean.isBleMeshWifi
        var isBeacon = mDeviceBean.isBeacon

        if (mDeviceBean.isVirtual && (mDeviceBean.isZigBeeSubDev || isZigBeeSubMesh || isBeacon)) {
            return
        }

        if (!mDeviceBean.isZigBeeSubDev) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.group_create),
                    "1",
                    ActionIds.action_add_group.toString(),
                    order,
                    SettingsConfig.groupCreateKey
                )
            )
        } else {
            if (mDeviceBean.meshId == null) {
                return
            }

            val meshDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.meshId) ?: return

            if (TuyaUtil.compareVersion(meshDevice.cadv, version) >= 0) {
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.group_create),
                        "1",
                        ActionIds.action_add_group.toString(),
                        order,
                        SettingsConfig.groupCreateKey
                    )
                )
            }
        }
    }

    /**
     * load home admin
     */
    open fun loadHomeAdmin() {
        // If the family service is missing, 0 is passed as the home id. If no home bean comes back
        // or its isAdmin is null, admin keeps its current value.
        val familyService = ServiceManager.getInstance().find(AbsFamilyService::class.java.name) as AbsFamilyService?
        val findHomeId = familyService?.i() ?: 0L
        val homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(findHomeId)
        homeBean?.isAdmin?.let {
            admin = it
        }
    }

    /**
     * Read by most builders, so calling a() or loadHomeAdmin changes which items later builder
     * calls add.
     */
    fun isAdmin(): Boolean {
        return admin
    }

    /**
     * 显示设备图片
     */
    open fun addDevImageItem(menuBeanList: MutableList<IMenuBean>, iconUrl: String?, deviceName: String?) {
        // The click flag is "1" only when the lock data for devId has authType OWNER; the admin
        // field is not consulted. The title comes from the deviceName argument, not the devName
        // field. The order is fixed to SettingsConfig.hairline, so the header's sort position does
        // not depend on the caller.
        val dev: DeviceInfoBean = OneLockManagers.getLockDataManager().getDev(devId)
        val isAdmin = dev.authType == AuthType.OWNER
        val click = if (isAdmin) "1" else "0"
        val menuBean = IMenuBean()
        val dataMap: MutableMap<String, String?> = HashMap()
        dataMap["iconUrl"] = iconUrl
        dataMap["devName"] = deviceName
        dataMap["devPosition"] = devPosition

        menuBean.data = dataMap
        menuBean.click = click
        menuBean.order = SettingsConfig.hairline
        menuBean.target = ActionIds.action_show_dev_img.toString()
        menuBean.tag = SettingsConfig.headerKey
        menuBeanList.add(menuBean)
    }

    /**
     * 分享群组
     */
    open fun addGroupShareItem(menuBeanList: MutableList<IMenuBean>, groupBean: GroupBean, order: Float) {
        // Only admins on groups that are not shared, and only groups whose type is 0, get the
        // entry. The label is read through TuyaSdk.getApplication() rather than mContext.
        if (!isAdmin()) {
            return
        }

        if (isShareGroup(groupBean)) {
            return
        }

        if (groupBean.type == 0) {
            menuBeanList.add(
                IMenuBean(
                    TuyaSdk.getApplication().getString(R.string.ty_panel_share_group),
                    "1",
                    ActionIds.action_share.toString(),
                    order,
                    SettingsConfig.panelShareKey
                )
            )
        }
    }

    /**
     * 场景联动
     */
    open fun addSceneEntry(menuBeanList: MutableList<IMenuBean>, order: Float) {
        // Unlike addSceneItem, no device type is excluded here, so it also suits groups.
        if (mContext.resources.getBoolean(R.bool.is_scene_support)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_scene_and_automation),
                    "1",
                    ActionIds.action_smart_and_auto.toString(),
                    order,
                    SettingsConfig.sceneAutomationKey
                )
            )
        }
    }

    /**
     * 离线提醒
     */
    open fun addOfflineItem(menuBeanList: MutableList<IMenuBean>, devId: String, order: Float) {
        // The entries are appended later, inside the callback, and this path never calls
        // applyMenuList itself. They appear only when the offline-status response from
        // registerOfflineCallback reapplies menuList, so menuBeanList must be the same object as
        // menuList.
        interactor?.queryIsSupportOffLine(devId, object : OffLineInteractor.IsSupportOffLineCallback {
            override fun a(isSupportOffLine: Boolean) {
                addOfflineWarning(menuBeanList, isSupportOffLine, order)
            }
        })
    }

    /**
     * 将menuList按order大小排序
     */
    open fun sortMenuList(mMenuBeanList: ArrayList<IMenuBean>) {
        // Lists of zero or one element are already in order, so the sorter is skipped.
        if (mMenuBeanList.size <= 1) {
            return
        }
        CollectionSorter.sort(mMenuBeanList, OrderComparator())
    }


    open fun findDeviceBean(devId: String): DeviceBean? {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
    }

    /**
     * 帮助 反馈
     */
    open fun addHelpItem(menuBeanList: MutableList<IMenuBean>, order: Float) {
        // Added with no conditions, for devices and groups alike.
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.help_and_feedback),
                "1",
                ActionIds.action_feedback.toString(),
                order,
                SettingsConfig.helpFeedbackKey
            )
        )
    }

    /**
     * Only devices that are not shared and whose isInfraredWifi flag is set are considered. A
     * nonzero home id, a non-empty devId field and AbsDeviceService are also required. The field
     * is used here, not a parameter, so a() must have run. The subtitle shows the "open" string
     * when service.i().a(homeId, devId) returns true and the "close" string otherwise.
     */
    open fun addRemoteControlItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (isShareDevice(mDeviceBean)) {
            return
        }

        if (mDeviceBean.isInfraredWifi) {
            val familyService = ServiceManager.getInstance().find(AbsFamilyService::class.java.name) as AbsFamilyService?
            val findHomeId = familyService?.i() ?: 0L
            if (findHomeId != 0L && !TextUtils.isEmpty(devId)) {
                val service = AppContextHolder.find(AbsDeviceService::class.java.name) as AbsDeviceService?
                if (service == null) {
                    return
                }
                var `is` = service.i().a(findHomeId, devId)
                var displayControl = if (`is`) mContext.getString(R.string.ty_device_detail_open) else mContext.getString(R.string.ty_device_detail_close)
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.ty_device_detail_display_remote_control),
                        displayControl,
                        "1",
                        ActionIds.action_show_control.toString(),
                        order,
                        SettingsConfig.infraredSubDeviceKey,
                        false
                    )
                )
            }
        }
    }

    /**
     * 显示分享来源信息
     */
    open fun addSharedFromItem(menuBeanList: MutableList<IMenuBean>, sharedFrom: String?, isShared: Boolean, order: Float) {
        // Not clickable (flag "0"). sharedFrom is the subtitle and may be null. Nothing is added
        // unless isShared is true.
        if (!isShared) {
            return
        }

        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_share_beshared),
                sharedFrom,
                "0",
                ActionIds.action_dev_from.toString(),
                order,
                SettingsConfig.deviceFromKey
            )
        )
    }

    /**
     * 添加桌面图标
     */
    open fun addShortcutItem(menuBeanList: MutableList<IMenuBean>, devId: String, order: Float) {
        // Skipped when the family service yields home id 0 or the devId argument is empty. The
        // item is added only when the shortcut service exists and the plugin it returns for type 1
        // accepts the ShortcutParams.
        val familyService = ServiceManager.getInstance().find(AbsFamilyService::class.java.name) as AbsFamilyService?
        val homeId = familyService?.i() ?: 0L

        if (homeId == 0L || TextUtils.isEmpty(devId)) {
            return
        }

        val shortcutService: IShortcutService? = AppContextHolder.getServiceManager().find(AbsShortcutService::class.java.name) as AbsShortcutService?

        if (shortcutService != null) {
            val plugin = shortcutService.a(mContext, 1) as IDeviceShortcutPlugin?
            val params = ShortcutParams(mContext, devId, homeId)
            if (plugin!!.a(mContext, params)) {
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.panel_add_shortcut),
                        "1",
                        ActionIds.action_add_shortcut.toString(),
                        order,
                        SettingsConfig.addIconKey
                    )
                )
            }
        }
    }

    /**
     * The subtitle is the group's device count; a null device list shows "0".
     */
    open fun addEditDevicesItem(menuBeanList: MutableList<IMenuBean>, groupBean: GroupBean, order: Float) {
        if (!isAdmin()) {
            return
        }

        if (isShareGroup(groupBean)) {
            return
        }

        var deviceSize = 0
        if (groupBean.getDeviceBeans() != null) {
            deviceSize = groupBean.getDeviceBeans()!!.size
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.group_edit_devices),
                deviceSize.toString() + "",
                "1",
                ActionIds.action_edit_group.toString(),
                order,
                SettingsConfig.groupEditDevicesKey
            )
        )
    }

    /**
     * 添加占位
     */
    open fun addPlaceholderItem(menuBeanList: MutableList<IMenuBean>, value: Int?, order: Float) {
        // An empty, non-clickable row under emptyKey; value is passed through to the bean
        // unchanged.
        menuBeanList.add(
            IMenuBean(
                "",
                "0",
                "",
                order,
                SettingsConfig.emptyKey,
                value
            )
        )
    }

    /**
     * The subheading goes at order minus 0.1 so it sorts just above its switch. For example, order
     * 5.0 gives a subheading at 4.9 and a switch at 5.0. Both carry offlineWarnKey so the status
     * callback updates both. When isSupportOffLine is false, nothing is added and no status query
     * is made.
     */
    fun addOfflineWarning(menuBeanList: MutableList<IMenuBean>, isSupportOffLine: Boolean, order: Float) {
        if (!isSupportOffLine) {
            return
        }
        val dev_off_line_warn = mContext.getString(R.string.ty_activator_dev_off_line_warn)
        addSubheading(
            menuBeanList,
            dev_off_line_warn,
            order - 0.1f,
            SettingsConfig.offlineWarnKey
        )
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_activator_off_line_warn),
                "1",
                "",
                order,
                SettingsConfig.offlineWarnKey,
                true
            )
        )
        /**
         * 监听状态的变化
         */
        registerOfflineCallback()
    }

    /**
     * Subheadings are not clickable (flag "0"), have no target, and are marked SUBHEADING so the
     * converter can render them as headers.
     */
    fun addSubheading(menuBeanList: MutableList<IMenuBean>, title: String, order: Float, key: String?) {
        val bean = IMenuBean(title, "0", "", order, key)
        bean.menuTypeEnum = IMenuBean.MenuTypeEnum.SUBHEADING
        val menuBean = bean
        menuBeanList.add(menuBean)
    }

    /**
     * Runs asynchronously. Only a true result appends the migration entry and reapplies the list.
     * A false result or an error leaves the menu unchanged.
     */
    open fun addMigrationItem(menuBeanList: ArrayList<IMenuBean>, order: Float) {
        interactor?.queryMigrationStatus(devId, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                if (!result) {
                    return
                }
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.ty_migration_toolbar_title),
                        "1",
                        ActionIds.action_migration.toString(),
                        order,
                        SettingsConfig.subDeviceMigrateKey
                    )
                )
                applyMenuList(menuBeanList)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {}
        })
    }

    /**
     * Requires admin and bit 0x1000L of devAttribute; the "open_device_network" switch defaults to
     * true when unset. It calls applyMenuList at once, so the whole list is sorted and shown as
     * soon as this item is added.
     */
    open fun addDeviceNetItem(menuBeanList: ArrayList<IMenuBean>, deviceBean: DeviceBean, order: Float) {
        if (!isAdmin()) {
            return
        }

        if (deviceBean.devAttribute and 0x1000L == 0L) {
            return
        }

        val openNetInfo = ConfigSwitch.getBoolean("open_device_network", true)
        if (openNetInfo) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_net_pool_set_device_net),
                    "1",
                    ActionIds.action_device_net_info.toString(),
                    order,
                    SettingsConfig.deviceNetInfoKey
                )
            )
            applyMenuList(menuBeanList)
        }
    }

    /**
     * A null or empty result adds nothing. Otherwise a control section is appended and the list is
     * sorted and shown.
     */
    open fun loadThirdControls(menuBeanList: ArrayList<IMenuBean>, devId: String, order: Float) {
        interactor?.queryThirdControls(devId, object : ITuyaResultCallback<List<ThirdControlBean>?> {
            override fun onSuccess(result: List<ThirdControlBean>?) {
                if (result.isNullOrEmpty()) {
                    return
                }

                addControlSection(menuBeanList, result, order)
                applyMenuList(menuBeanList)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {}
        })
    }

    /**
     * 第三方控制
     */
    fun addControlSection(menuBeanList: MutableList<IMenuBean>, result: List<ThirdControlBean>, order: Float) {
        // Uses the same order minus 0.1 scheme as addOfflineWarning. The content row carries the
        // whole ThirdControlBean list as one payload rather than one row per control.
        val dev_detail_sec_control = mContext.getString(R.string.ty_device_detail_section_control)
        addSubheading(menuBeanList, dev_detail_sec_control, order - 0.1f, SettingsConfig.thirdPartyControlKey)
        menuBeanList.add(
            IMenuBean(
                "",
                "0",
                "",
                order,
                SettingsConfig.thirdPartyControlKey,
                result
            )
        )
    }

    /** 更新菜单列表，该方法是更新菜单的入口 */
    open fun applyMenuList(menuBeanList: ArrayList<IMenuBean>) {
        // 排序
        sortMenuList(menuBeanList)

        // 更新菜单列表
        menuList = menuBeanList
        // Conversion runs after sorting, so showMenuItems receives the items in ascending order.
        val menuData = MenuItemConverter.convert(menuBeanList)
        // 展示
        showMenuItems(menuData)
    }

    companion object {
        /**
         * Compares two beans by their order fields through ValueComparator. Elements are cast to
         * IMenuBean, so only lists of IMenuBean can be sorted with it.
         */
        private class OrderComparator<T> : Comparator<T> {
            override fun compare(o1: T, o2: T): Int {
                return ValueComparator.compare((o1 as IMenuBean).order, (o2 as IMenuBean).order)
            }
        }
    }

    /**
     * The title, order and URL all come from the config bean, with no admin or share check; the
     * caller's order values do not apply.
     */
    open fun addWebItem(menuBeanList: MutableList<IMenuBean>, panelMoreConfigBean: PanelMoreConfigBean) {
        menuBeanList.add(
            IMenuBean(
                panelMoreConfigBean.title,
                "1",
                ActionIds.action_goto_web.toString(),
                panelMoreConfigBean.order,
                SettingsConfig.h5Key,
                panelMoreConfigBean.url
            )
        )
    }

    /**
     * Open so subclasses can change what counts as shared. Every device builder's share gate goes
     * through here.
     */
    open fun isShareDevice(mDeviceBean: DeviceBean): Boolean {
        return mDeviceBean.isShare
    }

    /**
     * The group counterpart of isShareDevice; it is the gate for the group remove, share and edit
     * builders.
     */
    open fun isShareGroup(mGroupBean: GroupBean): Boolean {
        return mGroupBean.isShare()
    }
}
