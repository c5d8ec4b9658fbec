/*
 * Drives a device-type picker used for pairing. loadDeviceTypes starts two model requests, and
 * both models post their answers as Messages to the presenter's mHandler, where handleMessage
 * dispatches them. Category lists become grid rows through buildGrideDataList, which also records
 * the gateway categories it meets in three fields. When the user picks a type, selectDeviceType
 * either routes from cached category data or asks the model for details, and that answer re-enters
 * routeByLinkMode through handleMessage. routeByLinkMode clears the chosen gateway in two caches,
 * then opens gateway selection, a gateway chooser dialog or the generic configuration route,
 * depending on the first link mode.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.apartment.config.activity.SelectGatewayActivity;
import com.tuya.onelock.config.bean.AmGrideData;
import com.tuya.onelock.config.contract.IDeviceTypeView;
import com.tuya.onelock.config.model.IDeviceTypeModel;
import com.tuya.smart.activator.device.list.contract.model.interfaces.INDeviceTypeModel;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.activator.ui.kit.bean.GrideData;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypePresenter extends BasePresenter {

    /**
     * When true, any level-two group that buildGrideDataList's check counts as a lock group gets a
     * single notice row instead of selectable items.
     */
    public boolean hasLockAdded;

    public Context context;
    public IDeviceTypeView view;
    public INDeviceTypeModel smartDeviceTypeModel;
    public IDeviceTypeModel deviceTypeModel;
    private List<CategoryLevelThirdBean> gatewayList = new ArrayList<>();
    private List<CategoryLevelThirdBean> lockList = new ArrayList<>();
    private List<AmGrideData> gridList = new ArrayList<>();
    /**
     * Filled by buildGrideDataList from matching level-three categories, and null before any
     * build. A later build that lacks a match keeps the earlier value. routeByLinkMode writes
     * these fields, not its own arguments, to preferences.
     */
    public CategoryLevelThirdBean wifiGatewayType, cableGatewayType, bleGatewayType;

    public DeviceTypePresenter(Context context, IDeviceTypeView view, boolean hasLockAdded) {
        super(context);
        this.context = context;
        this.view = view;
        // Both models receive the same handler, so every reply comes back through handleMessage
        // below.
        smartDeviceTypeModel = new NDeviceTypeModel(context, mHandler);
        deviceTypeModel = new DeviceTypeModel(context, mHandler);
        this.hasLockAdded = hasLockAdded;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each handled code expects a Result in msg.obj. The codes are only matched here; what
        // sends each one is up to the models.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case 1081111:
                TyGuideInfoBean guideBean = (TyGuideInfoBean) result.obj;
                view.showGuide(guideBean);
                break;
            case 1041111:
                onDeviceTypesLoaded((List<CategoryLevelTwoBean>) result.obj);
                break;
            case 1061111:
                CategoryLevelThirdBean typeBean = (CategoryLevelThirdBean) result.obj;
                // A single category arriving here is routed the same way selectDeviceType routes a
                // cached one: with the model's gateway types and isSwitch false.
                routeByLinkMode(context, typeBean, smartDeviceTypeModel.getWifiGatewayType(), smartDeviceTypeModel.getCableGatewayType(), false);
                break;
            case 1011111:
                // The loading dialog started by loadDeviceTypes or selectDeviceType is dismissed
                // here too, so an error does not leave the screen blocked.
                view.showError(result.getError());
                if (LoadingDialogUtils.isShowing()) {
                    LoadingDialogUtils.dismissLoading();
                }
                break;
            // Unmatched codes go to BasePresenter. Handled ones return true to mark the message
            // consumed.
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        smartDeviceTypeModel.onDestroy();
        deviceTypeModel.onDestroy();
    }

    public void showGuideIfNeeded() {
        // Once the "config_guide_step" preference is true, the guide is never requested from here
        // again. A reply, if any, reaches view.showGuide through handleMessage.
        boolean isChecked = PreferencesUtil.getBoolean("config_guide_step");
        if (isChecked) return;
        smartDeviceTypeModel.requestGuide();
    }

    public void loadDeviceTypes() {
        // This dialog is closed by onDeviceTypesLoaded or by the error branch of handleMessage.
        LoadingDialogUtils.showLoading(context, R.string.loading);
        smartDeviceTypeModel.requestCategories();
        deviceTypeModel.requestDeviceTypes();
    }

    public final void onDeviceTypesLoaded(List<CategoryLevelTwoBean> levelTwoBeanList) {
        List<AmGrideData> grideDatas = buildGrideDataList(levelTwoBeanList);
        // The view receives the list even when it is empty, and only then is the loading dialog
        // dismissed.
        view.showDeviceTypes(grideDatas);
        if (LoadingDialogUtils.isShowing()) {
            LoadingDialogUtils.dismissLoading();
        }
    }

    /**
     * Flattens the groups into rows: each level-two group gives one header row with span 3 and
     * view type 0. It then adds either one notice row with span 3 and view type 2, or one row per
     * level-three item with span 1 and view type 1. Example: two groups with 4 and 2 items and no
     * lock rule give 1+4+1+2 = 8 entries. Null or empty input returns an empty list, and a group
     * with a null item list is skipped entirely, header included.
     */
    public final List<AmGrideData> buildGrideDataList(List<CategoryLevelTwoBean> levelTwoBeanList) {
        List<AmGrideData> grideDataList = new ArrayList<>();
        if (levelTwoBeanList == null || levelTwoBeanList.isEmpty()) return grideDataList;
        for (CategoryLevelTwoBean twoBean : levelTwoBeanList) {
            List<CategoryLevelThirdBean> threeBeans = twoBean.getLevel3Items();
            if (threeBeans == null) continue;

            AmGrideData grideTwo = new AmGrideData();
            grideTwo.setTitle(twoBean.getName());
            grideTwo.setSpanCount(3);
            grideTwo.setViewType(0);
            grideDataList.add(grideTwo);

            // 判断是否是锁产品
            boolean isThreeLock = false;
            // Only the first level-three item decides the lock check for the whole group. An empty
            // list leaves categoryTarget null, which matches none of the three codes.
            String categoryTarget = null;
            List<CategoryLevelThirdBean> list = twoBean.getLevel3Items();
            if (list.size() > 0) {
                categoryTarget = list.get(0).getCategory();
            }
            if (TextUtils.equals("ble_ms", categoryTarget) || TextUtils.equals("zig_ms", categoryTarget)
                    || TextUtils.equals("wf_ms", categoryTarget)) {
                isThreeLock = true;
            }

            // The notice row replaces all of the group's items. Nothing in such a group can be
            // picked, and the gateway fields are not updated from it.
            if (hasLockAdded && isThreeLock) { //config lock only one
                AmGrideData am = new AmGrideData();
                am.setSpanCount(3);
                Resources resources = context.getResources();
                String msg = resources.getString(R.string.am_had_lock_do_not_add_tip);
                am.setViewType(2);
                am.setMsg(msg);
                grideDataList.add(am);
                continue;
            }
            for (CategoryLevelThirdBean thirdBean : twoBean.getLevel3Items()) {
                AmGrideData grideThree = new AmGrideData();
                grideThree.setSpanCount(1);
                grideThree.setViewType(1);
                grideThree.setCategoryLevelThirdBean(thirdBean);
                grideDataList.add(grideThree);

                // When several items share one of these gateway categories, the last one seen
                // wins.
                if (TextUtils.equals("wf_bm_wgb", thirdBean.getCategory())) {
                    bleGatewayType = thirdBean;
                } else if (TextUtils.equals("wf_zig_wg2", thirdBean.getCategory())) {
                    wifiGatewayType = thirdBean;
                } else if (TextUtils.equals("ca_zig_wg2", thirdBean.getCategory())) {
                    cableGatewayType = thirdBean;
                }

            }
        }
        return grideDataList;
    }

    public void selectDeviceType(CategoryLevelThirdBean bean, int categoryId, String pid) {
        // A null bean is ignored without showing the loading dialog.
        if (bean == null) return;
        CategoryLevelThirdBean typeTarget =
                smartDeviceTypeModel.getCachedCategory(categoryId, pid);
        CategoryLevelThirdBean wifiGatewayType = smartDeviceTypeModel.getWifiGatewayType();
        CategoryLevelThirdBean cableGatewayType = smartDeviceTypeModel.getCableGatewayType();
        // 缓存中是否包含这个大品类的数据
        if (typeTarget == null) {
            // On a cache miss the loading dialog stays up until the detail reply reaches
            // routeByLinkMode, which dismisses it first.
            LoadingDialogUtils.showLoading(context, R.string.loading);
            smartDeviceTypeModel.requestCategoryDetail(bean, categoryId, pid);
            return;
        }
        // On a hit, display, lead flag and link modes are copied from the cached entry onto the
        // clicked bean, so routing works with the cached values.
        bean.setDisplay(typeTarget.getDisplay());
        bean.setEnableLead(typeTarget.isEnableLead());
        bean.setLinkModes(typeTarget.getLinkModes());
        routeByLinkMode(context, bean, wifiGatewayType, cableGatewayType, false);
    }

    /**
     * Dismisses any loading dialog before any check, so both the cached path and the fetched path
     * end with it closed. A non-empty sale text shows a notice for 1000 ms and stops routing. A
     * missing or empty link-mode list stops routing silently.
     */
    public void routeByLinkMode(Context context, CategoryLevelThirdBean bean, CategoryLevelThirdBean wifiGatewayType, CategoryLevelThirdBean cableGatewayType, boolean isSwitch) {
        if (LoadingDialogUtils.isShowing()) {
            LoadingDialogUtils.dismissLoading();
        }
        if (bean == null) return;

        if (!TextUtils.isEmpty(bean.getSale())) {
            showNoticeDialog(context, bean.getSale(), 1000);
            return;
        }
        List<Integer> linkTypes = bean.getLinkModeTypes();
        if (linkTypes == null || linkTypes.isEmpty()) return;
        // These preferences store the fields filled by buildGrideDataList, while the
        // wifiGatewayType and cableGatewayType arguments are used only for the chooser dialog
        // below.
        PreferencesUtil.set("wrapper_device_cableGateway_type_config_json",
                JSON.toJSONString(this.cableGatewayType));
        PreferencesUtil.set("wrapper_device_wifiGateway_type_config_json",
                JSON.toJSONString(this.wifiGatewayType));
        PreferencesUtil.set("wrapper_device_bleGateway_type_config_json",
                JSON.toJSONString(bleGatewayType));

        // Only the first link mode decides the route; later entries are ignored.
        int linkType = linkTypes.get(0);

        ActivatorConfigCache.setLevelThirdBean(bean);
        // A new pairing begins: no gateway is chosen for it yet.
        ActivatorConfigCache.setGatewayId(null);
        DeviceCacheManager.getInstance().setGatewayId(null);

        // A Zigbee sub-device goes to gateway selection only if the current home already has a
        // device with Zigbee configured. Otherwise the user is offered to pair a gateway first.
        if (linkType == DeviceConfigType.ZIGBEE_SUB.getType()) {

            if (hasZigbeeDevice()) {
                openSelectGatewayPage(context, DeviceConfigType.ZIGBEE_SUB.getType(),
                        isSwitch);
            } else {
                showGatewayChooser(context,
                        wifiGatewayType, cableGatewayType, isSwitch);
            }

        } else if (linkType == DeviceConfigType.SUB.getType()) {

            // SUB opens gateway selection without checking the home's existing devices.
            openSelectGatewayPage(context, DeviceConfigType.SUB.getType(),
                    isSwitch);

        } else {
            // Every other link mode goes straight to the generic route. With isSwitch, the current
            // screen is finished afterwards, which requires context to be an Activity.
            WrapperDeviceRouteImpl.INSTANCE.route(context,bean, null, false, -1);
            if (isSwitch) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Same body as openCategoryConfig. The gateway chooser calls one for the cable gateway and the
     * other for the Wi-Fi gateway.
     */
    public static void openConfigActivity(Context context, CategoryLevelThirdBean categoryLevelThirdBean, boolean isSwitch) {
        if (categoryLevelThirdBean == null) return;
        WrapperDeviceRouteImpl.INSTANCE.route(context,categoryLevelThirdBean, null, false, -1);
        if (isSwitch) {
            ((Activity) context).finish();
        }
    }

    public static void openCategoryConfig(Context context, CategoryLevelThirdBean categoryLevelThirdBean, boolean isSwitch) {
        if (categoryLevelThirdBean == null) return;
        WrapperDeviceRouteImpl.INSTANCE.route(context,categoryLevelThirdBean, null, false, -1);
        if (isSwitch) {
            ((Activity) context).finish();
        }
    }

    /**
     * The config type travels to SelectGatewayActivity as "extra_device_config_type". The cast
     * means context must be an Activity.
     */
    public static void openSelectGatewayPage(Context context, int type, boolean isSwitch) {
        Intent intent = new Intent(context, SelectGatewayActivity.class);
        intent.putExtra("extra_device_config_type", type);
        ActivityNavigator.startActivityWithTransition((Activity) context, intent, 3, isSwitch);
    }

    /**
     * Reads the device list of the home whose id DataCacheUtil.getGid returns, and answers true at
     * the first device with Zigbee configured. An empty list gives false.
     */
    public static boolean hasZigbeeDevice() {
        long homeId = DataCacheUtil.getGid();
        List<DeviceBean> datas = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);

        for (DeviceBean homeBean : datas) {
            if (homeBean.hasConfigZigbee()) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("JavaChineseString")
    public static void showNoGatewayDialog(final Context context, final CategoryLevelThirdBean bean, final boolean isSwitch) {
        // Confirm opens the given gateway's configuration route. Cancel only finishes the current
        // screen, and only when isSwitch is set.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.no_activated_gateway),
                context.getString(R.string.no_activated_gateway_content),
                context.getString(R.string.ty_config),
                context.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if (bean != null) {
                            openConfigActivity(context, bean, isSwitch);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        if (isSwitch) {
                            ((Activity) context).finish();
                        }
                    }
                });
    }

    @SuppressLint("JavaChineseString")
    public static void showGatewayChooser(Context context, CategoryLevelThirdBean wifiGatewayType,
                                           CategoryLevelThirdBean cableGatewayType, boolean isSwitch) {
        // When both gateway types are known, a two-item chooser appears: index 0 is the cable
        // gateway and index 1 the Wi-Fi gateway, matching the order of strs. With only one known,
        // the simpler confirm dialog is shown for it. With neither, no dialog appears and routing
        // ends silently.
        if (cableGatewayType != null && wifiGatewayType != null) {
            String[] strs = {
                    context.getString(R.string.ty_activator_config_cable_gateway),
                    context.getString(R.string.ty_activator_config_wifi_gateway)
            };
            FamilyDialogUtils.showSingleChooseDialog(context, context.getString(R.string.no_activated_gateway),
                    context.getString(R.string.no_activated_gateway_content), strs, false, new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onChoose(int which) {
                            if (which == 0) {
                                openCategoryConfig(context, cableGatewayType, isSwitch);
                            } else if (which == 1) {
                                openConfigActivity(context, wifiGatewayType, isSwitch);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            if (isSwitch) {
                                ((Activity) context).finish();
                            }
                        }
                    });
        } else if (cableGatewayType != null) {
            showNoGatewayDialog(context, cableGatewayType, isSwitch);
        } else if (wifiGatewayType != null) {
            showNoGatewayDialog(context, wifiGatewayType, isSwitch);
        }
    }

    public static void showNoticeDialog(Context context, String prompt, long showTime) {
        // The dialog closes itself after showTime milliseconds through a Handler created here, so
        // the calling thread needs a Looper. The isShowing check covers a dialog that was already
        // closed, for example by the back key.
        final Dialog mLoadingDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View v = LayoutInflater.from(context).inflate(R.layout.config_user_notice_layout, null);
        TextView noticeTextView = v.findViewById(R.id.tv_user_notice_content);
        if (!TextUtils.isEmpty(prompt)) {
            noticeTextView.setText(prompt);
        }
        mLoadingDialog.setContentView(v);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();

        Handler loadingHandler = new Handler();
        loadingHandler.postDelayed(new Runnable() {
            public void run() {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        }, showTime);
    }
}
