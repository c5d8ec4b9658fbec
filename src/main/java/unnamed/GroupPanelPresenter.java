/*
 * Drives a React Native control panel for a device group, turning panel requests into group SDK
 * calls and group events into view updates or navigation. The constructor registers the presenter
 * as the group's listener and on the SDK event bus; onDestroy calls the group handle's onDestroy
 * and unregisters from the bus, so the two must be paired. onResume and onPause toggle active,
 * which decides how onGroupInfoUpdate reports a product change, while a SelfRemove event sets
 * removed so onGroupRemoved skips its notice. Most methods read group data fresh from the SDK
 * cache; the groupBean field is a construction-time snapshot.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.event.GroupInfoUpdateEventModel;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.utils.TypesUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.view.IGroupDpCodeCountCallBack;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.GroupNameEditEvent;

import java.util.List;
import java.util.Map;

public class GroupPanelPresenter extends PanelPresenter implements IGroupListener, GroupNameEditEvent {

    /**
     * Every SDK lookup and API call here is keyed by this id, passed as text where the API takes a
     * string.
     */
    public final long groupId;
    /**
     * Created in the constructor; all dp publishing goes through this handle.
     */
    public ITuyaGroup tuyaGroup;
    /**
     * Used as both gateway and device id when opening alarm and panel pages.
     */
    public String devId;
    /**
     * True between onResume and onPause; chooses between posting an event and showing a dialog
     * when the group's product changes.
     */
    public boolean active;
    /**
     * Never reassigned here, so onGroupInfoUpdate always compares fresh data with the product id
     * seen at construction.
     */
    public GroupBean groupBean;
    /**
     * Once true, onGroupRemoved no longer routes to the removal dialog.
     */
    public boolean removed;
    /**
     * Dismissed in onDestroy only while the activity is not finishing.
     */
    public Dialog dialog = null;

    public GroupPanelPresenter(Activity activity, long groupId, String devId) {
        super(activity);
        this.groupId = groupId;
        tuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
        tuyaGroup.registerGroupListener(this);
        this.devId = devId;
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        TuyaSmartSdk.getEventBus().register(this);
    }

    /**
     * Shared groups are counted by a server request answered through the listener; otherwise
     * devices are counted locally by whether their product schema holds dpCode and the callback
     * fires before returning. E.g. three devices, two schemas with the code, give 2; a missing or
     * empty list gives 0.
     */
    public void countDevicesWithDpCode(String dpCode, final IGroupDpCodeCountCallBack callBack) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null && groupBean.isShare()) {
            GroupDpCountApi groupDpCountApi = new GroupDpCountApi();
            groupDpCountApi.countDpCode(groupId, dpCode, new Business.ResultListener<Integer>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Integer integer, String extra) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Integer integer, String extra) {
                    callBack.onSuccess(integer);
                }
            });

        } else {
            int count = 0;
            List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupId);
            if (deviceBeanList != null && deviceBeanList.size() > 0) {
                for (DeviceBean deviceBean : deviceBeanList) {
                    // Devices without a product bean or schema info are skipped, not counted.
                    ProductBean productBean = deviceBean.getProductBean();
                    if (productBean != null) {
                        ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
                        if (schemaInfo != null && schemaInfo.getDpCodeSchemaMap().containsKey(dpCode)) {
                            count++;
                        }
                    }
                }
            }
            callBack.onSuccess(count);
        }

    }

    @Override
    public void getProperty(IPropertyCallback<Map> iPropertyCallback) {
        final IPropertyCallback propertyCallback = iPropertyCallback;
        PropertyApi propertyApi = new PropertyApi();
        // Queries with type 1 and the group id as text; a null callback drops the result either
        // way.
        propertyApi.getProperty(1, groupId + "", new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map map, String extra) {
                if (propertyCallback != null) {
                    propertyCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map map, String extra) {
                if (propertyCallback != null) {
                    propertyCallback.onSuccess(map);
                }
            }
        });
    }

    @Override
    public void setProperty(String key, String value, final IResultCallback resultCallback) {
        PropertyApi propertyApi = new PropertyApi();
        // Same type and id form as getProperty; success carries no value and a null callback
        // ignores both outcomes.
        propertyApi.setProperty(1, groupId + "", key, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String extra) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String extra) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void gotoPanelMore() {
        // The panelAction route receives the panel type, ids and current group name.
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", getPanelMoreType());
        bundle.putString("extra_panel_dev_id", devId);
        bundle.putLong("extra_panel_group_id", groupId);
        bundle.putString("extra_panel_name", getGroupName());
        RouteManager.open(RouteManager.build(activity, "panelAction", bundle));
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    /**
     * device count of group
     */
    public int getDeviceCount() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // Gives 0 once the SDK cache no longer holds the group.
        return groupBean == null ? 0 : groupBean.getDeviceNum();
    }

    /**
     * the type of the panel more page
     */
    public int getPanelMoreType() {
        // 5 with a wide layout, 3 otherwise; the value goes into the panel-more bundle.
        return isWideLayout() ? 5 : 3;
    }

    /**
     * the group name
     */
    public String getGroupName() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // Empty string when the group is missing, so callers never get null from a missing group.
        return groupBean == null ? "" : groupBean.getName();
    }

    public void publishDpCodes(Map<String, Object> dps, IResultCallback callback) {
        tuyaGroup.publishDpCodes(dps, callback);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        // No mode is passed, unlike the Internet and Local variants below.
        tuyaGroup.publishDps(dps, callback);
    }

    @Override
    public void publishDpsInternet(String dps, IResultCallback callback) {
        tuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void publishDpsLocal(String dps, IResultCallback callback) {
        tuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void onAlarm(String dpId) {
        Bundle bundle = new Bundle();
        // devId fills both the gateway and device slots, with the group id added alongside.
        bundle.putString("extra_gwid", devId);
        bundle.putString("extra_devid", devId);
        bundle.putString("extra_dp", dpId);
        bundle.putLong("extra_group_id", groupId);
        RouteManager.open(RouteManager.build(activity, "groupAlarm", bundle));
    }

    /**
     * destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is only dismissed while the activity is still running.
        tuyaGroup.onDestroy();
        if (dialog != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
        TuyaSmartSdk.getEventBus().unregister(this);
    }


    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {
        // The groupId argument is ignored; updates go straight to the view.
        view.updateDpCodes(dpCodes);
    }

    @Override
    public void onDpUpdate(long groupId, String dps) {
        view.updateDp(dps);
    }

    @Override
    public void onEvent(ResourceEvent resourceEvent) {
        // Any ResourceEvent triggers a full panel refresh.
        view.refreshPanel();
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {
        // Nothing happens if either bean is null. Same product id means refreshPanel; a different
        // one posts GroupInfoUpdateEventModel while resumed, or shows a confirm dialog while
        // paused whose confirm opens the devList route.
        GroupBean newBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null && newBean != null) {
            if (!TextUtils.equals(groupBean.getProductId(), newBean.getProductId())) {
                if (active) {
                    TuyaSmartSdk.getEventBus().post(new GroupInfoUpdateEventModel(groupId));
                } else {
                    //go to list
                    if (!activity.isFinishing()) {
                        // Shown on the current foreground activity with text from this presenter's
                        // activity; cancel does nothing.
                        FamilyDialogUtils.b(ActivityHolder.getCurrentActivity(), "", activity.getString(StringRes8.group_dp_info_update),
                                new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        RouteManager.open(RouteManager.build(AppContextHolder.getContext(), "devList"));
                                    }

                                    @Override
                                    public void a() {
                                    }
                                });
                    }

                }
            } else {
                view.refreshPanel();
            }
        }

    }

    @Override
    public void onGroupRemoved(final long groupId) {
        L.d("RNPanelPresenter", "onRemoved" + groupId);
        // Routes home with a devRemove dialog only if no SelfRemove was seen, the activity is not
        // finishing and some activity is current.
        if (!removed && !activity.isFinishing() && ActivityHolder.getCurrentActivity() != null) {
            PanelRouteBuilder builder = new PanelRouteBuilder(activity, "home");
            builder.putParam("event_type", "show_dialog");
            builder.putParam("dialog_id", "devRemove");
            builder.putParam("dialog_txt", activity.getString(StringRes8.group_has_unbinded));
            RouteManager.open(builder);
        }
    }


    @Override
    public WritableMap getGroupPanelMap() {

        // Null when the group is gone or conversion yields no device.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        DeviceBean deviceBean = null;
        if (groupBean != null) {
            deviceBean = GroupDeviceConverter.convert(groupBean);
        }

        return deviceBean == null ? null : convertDevice(deviceBean);
    }

    @Override
    public void onDpCodeChanged(String dpCode, IResultCallback resultCallback) {

    }

    public void onEvent(SelfRemove selfRemove) {
        // Set once and never cleared here.
        removed = true;
    }

    @Override
    public void newAlarm(String dpId, String dpName, int timerType, int backgroundColor) {
        // Like onAlarm, but also passes task name, repeat mode and title colour to the newAlarm
        // route.
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", devId);
        bundle.putString("extra_devid", devId);
        bundle.putString("extra_dp", dpId);
        bundle.putString("extra_task_name", dpName);
        bundle.putInt("extra_repeat_mode", timerType);
        bundle.putLong("extra_group_id", groupId);
        bundle.putInt("extra_title_background_color", backgroundColor);
        RouteManager.open(RouteManager.build(activity, "newAlarm", bundle));
    }

    /**
     * 转换为rn需要的map
     * @param deviceBean
     * @return
     */
    @Override
    public WritableMap convertDevice(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        // homeId and roomId stay 0 unless the family service is registered; roomId also needs a
        // RoomBean for this group.
        AbsFamilyService absFamilyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        long homeId = 0;
        long roomId = 0;
        if (absFamilyService != null) {
            homeId = absFamilyService.i();
            RoomBean roomBean = absFamilyService.g(groupId);
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        writableMap.putMap("standSchemaModel", TYRCTCommonUtil.parseToWritableMap(deviceBean.getProductBean().getsSchema()));
        // isOnline is fixed to true for groups, gwId repeats devId and isVDevice is false.
        writableMap.putBoolean("isOnline", true);
        writableMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        writableMap.putMap("dpCodes", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDpCodes()));
        writableMap.putInt("ability", deviceBean.getAbility());
        writableMap.putString("icon", deviceBean.getIconUrl());
        writableMap.putString("devId", deviceBean.getDevId());
        writableMap.putString("gwId", deviceBean.getDevId());
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            writableMap.putString("name", groupBean.getName());
        }
        // Goes through the string form to a double because the map has no long type.
        writableMap.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        if (deviceBean.getProductBean() != null) {
            writableMap.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        writableMap.putString("groupId", String.valueOf(groupId));
        writableMap.putString("ui", deviceBean.getUi());
        writableMap.putString("verSw", deviceBean.getVerSw());
        writableMap.putBoolean("isShare", deviceBean.getIsShare());
        writableMap.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        writableMap.putBoolean("isVDevice", false);
        // Text before the first underscore, e.g. "abc_1.0" gives "abc"; without an underscore the
        // whole ui string is used.
        writableMap.putString("uiId", deviceBean.getUi().split("_")[0]);
        writableMap.putString("bv", deviceBean.getBv());
        writableMap.putString("uiPhase", deviceBean.getUiPhase());
        writableMap.putString("productId", deviceBean.getProductId());
        writableMap.putMap("panelConfig",
                TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        writableMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        writableMap.putString("pcc", "");
        writableMap.putString("nodeId", !TextUtils.isEmpty(deviceBean.getNodeId()) ? deviceBean.getNodeId() : "");
        // Ids are stored as doubles because the map keeps numbers as doubles.
        writableMap.putDouble("homeId", homeId);
        writableMap.putDouble("roomId", roomId);
        writableMap.putString("parentId", deviceBean.getMeshId());
        writableMap.putString("uuid", deviceBean.getUuid());
        writableMap.putDouble("activeTime", deviceBean.getTime());
        // The dpName key is absent when the map is null or empty.
        if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
            writableMap.putMap("dpName",
                    TypesUtil.mapToNativeMap(deviceBean.getDpName()));
        }
        return writableMap;
    }
}
