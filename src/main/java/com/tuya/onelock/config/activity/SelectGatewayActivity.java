/*
 * Lets the user pick a gateway, or set up a new one, before activation continues in
 * DeviceResetActivity. Intent extras select BLE mode and a config type. In BLE mode, the add
 * button and item clicks use a category bean that is refreshed through guideService and stored in
 * GuideManager. In other modes, the add button offers cable or Wi-Fi gateway setup, built from
 * JSON cached in preferences. Each setup path fetches the category, copies display, lead and
 * link-mode fields onto the cached bean, stores it in GuideManager and then launches
 * DeviceResetActivity. Failures show the error code as a toast.
 */
package com.tuya.onelock.config.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.config.adapter.GatewayListAdapter;
import com.tuya.onelock.config.bean.GatewayDeviceBean;
import com.tuya.smart.activator.guide.api.TyGuideDeviceService;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.ui.body.eventbus.event.ActivityCloseEvent;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.ActivatorMode;
import unnamed.BaseActivity;
import unnamed.CloseEventBean;
import unnamed.GuideManager;
import unnamed.GatewaySelector;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.LoadingDialogUtils;
import unnamed.ServiceManager;
import unnamed.StringRes;
import unnamed.ToastUtils;

public class SelectGatewayActivity extends BaseActivity implements ActivityCloseEvent {
    public RecyclerView gatewayList;
    public TextView addGatewayButton;

    public GatewayListAdapter adapter;
    /**
     * Set from the "type_is_ble" extra. When true, both the add button and item clicks take the
     * BLE branch.
     */
    public boolean bleMode = false;
    /**
     * Resolved in onCreate before any click handler can call it.
     */
    public TyGuideDeviceService guideService;
    /**
     * Taken from the "extra_device_config_type" extra, or 4096 when the extra is absent. Non-BLE
     * item clicks use it as the activation type.
     */
    public int deviceConfigType;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.merchant_activity_select_gateway);
        guideService = (TyGuideDeviceService) ServiceManager.getInstance().findService(TyGuideDeviceService.class.getName());
        initViews();
        // Extras are read after the listeners are attached. The listeners read bleMode and
        // deviceConfigType when clicked, not when they are created.
        readIntentExtras();
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        TuyaSdk.getEventBus().unregister(this);
    }


    @Override
    public void onEvent(CloseEventBean bean) {
        if (null != bean) {
            List<String> events = bean.getPages();
            if ((null != events && events.contains("activity_all_dms")) || TextUtils.equals(bean.getAction(), "close_all")) {
                // Uses the same close conditions as ConfigAllDMSActivity, but handles them through
                // onBackPressed instead of finish.
                onBackPressed();
            }
        }
    }

    public final void openDeviceGuide() {
        // Only shows the loading dialog; it is called at the end of readIntentExtras on each
        // onCreate.
        LoadingDialogUtils.show(this);
    }

    public final void loadGatewayConfig() {
        String bleGatewayConfig = PreferencesUtil.getString("wrapper_device_bleGateway_type_config_json");
        CategoryLevelThirdBean levelBean = JSON.parseObject(bleGatewayConfig, CategoryLevelThirdBean.class);
        // Nothing is requested when the cached BLE gateway JSON does not parse to a bean.
        if (levelBean == null) {
            return;
        }
        guideService.a( 0, levelBean.getCategory(),
                new IResultResponse<CategoryLevelThirdBean>() {
                    @Override
                    public void onSuccess(CategoryLevelThirdBean bean) {
                        // The fetched bean's display, lead flag and link modes are copied onto the
                        // cached one, which becomes GuideManager's current bean. BLE item clicks
                        // read that bean back later.
                        levelBean.setDisplay(bean.getDisplay());
                        levelBean.setEnableLead(bean.isEnableLead());
                        levelBean.setLinkModes(bean.getLinkModes());
                        GuideManager.instance.setLevelThirdBean(levelBean);
                        // This takes the first link mode type when the list is not empty.
                        if (levelBean.getLinkModeTypes() != null && levelBean.getLinkModeTypes().size() != 0) {
                            DeviceResetActivity.o.a(SelectGatewayActivity.this, levelBean.getLinkModeTypes().get(0));
                        } else {
                            L.d("SelectGatewayActivity", "levelThirdBean linkMode null");
                        }
                    }

                    @Override
                    public void onError(@NotNull String errorCode, @NotNull String errorMsg) {
                        // Only the error code is shown, and errorMsg is dropped; the other two
                        // flows do the same.
                        ToastUtils.showToast(SelectGatewayActivity.this, errorCode);
                    }
                });
    }

    public final void readIntentExtras() {
        if (getIntent() != null) {
            bleMode = getIntent().getBooleanExtra("type_is_ble", false);
            // If getIntent() is null, both fields keep their initial values, false and 0.
            deviceConfigType = getIntent().getIntExtra("extra_device_config_type", 4096);
        }

        // Runs whether or not an intent is present.
        openDeviceGuide();
    }

    @SuppressLint("JavaChineseString")
    public final void initViews() {
        initToolbar();
        setBackEnabled();
        RelativeLayout emptyListParent = findViewById(IdRes.rl_list_empty);

        gatewayList = findViewById(IdRes.rlv_gateway_list);

        addGatewayButton = findViewById(IdRes.tv_add_gateway);
        // The label is the string resource prefixed with "+ ", so a title "Add gateway" shows as
        // "+ Add gateway".
        addGatewayButton.setText(String.format("+ %s", getString(StringRes.am_activator_gateway_button_title)));
        addGatewayButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                // Both cached configs are re-read and parsed on every click, so preference changes
                // made since onCreate are picked up. In BLE mode they are parsed but not used.
                String cableGatewayConfig = PreferencesUtil.getString("wrapper_device_cableGateway_type_config_json");

                CategoryLevelThirdBean cableBean = JSON.parseObject(cableGatewayConfig, CategoryLevelThirdBean.class);

                String wifiGatewayConfig = PreferencesUtil.getString("wrapper_device_wifiGateway_type_config_json");

                CategoryLevelThirdBean wifiBean = JSON.parseObject(wifiGatewayConfig, CategoryLevelThirdBean.class);
                if(bleMode){
                    loadGatewayConfig();
                }else {
                    // finishOnCancel is false, so cancelling the dialog keeps this screen open.
                    showGatewayChooser(SelectGatewayActivity.this, cableBean, wifiBean, false);
                }
            }
        });

        adapter = new GatewayListAdapter(this);
        gatewayList.setAdapter(adapter);
        gatewayList.setLayoutManager(new LinearLayoutManager(this));

        adapter.setItemClickListener(new GatewayListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GatewayDeviceBean data) {
                if(bleMode){
                    // The BLE branch needs a bean already stored in GuideManager, for example by a
                    // successful loadGatewayConfig. Without link mode types, the click only logs.
                    CategoryLevelThirdBean levelThirdBean = GuideManager.instance.getLevelThirdBean();

                    if (levelThirdBean != null && levelThirdBean.getLinkModeTypes() != null && levelThirdBean.getLinkModeTypes().size() != 0) {
                        // In BLE mode the gateway id goes only to GatewaySelector, and activation
                        // uses the bean's first link mode type.
                        GatewaySelector.getInstance().setGatewayId(data.getDeviceId());
                        DeviceResetActivity.o.a(SelectGatewayActivity.this, levelThirdBean.getLinkModeTypes().get(0));
                    } else {
                        L.d("SelectGatewayActivity", "levelThirdBean is null or linkMode null");
                    }
                }else {
                    // Non-BLE clicks store the id in both GatewaySelector and GuideManager and
                    // activate with deviceConfigType from the intent.
                    GatewaySelector.getInstance().setGatewayId(data.getDeviceId());
                    GuideManager.instance.setGatewayId(data.getDeviceId());
                    DeviceResetActivity.o.a(SelectGatewayActivity.this, deviceConfigType);
                }
            }
        });
        findViewById(IdRes.view_divider);
    }

    @SuppressLint("JavaChineseString")
    public void showGatewayChooser(
            final Context context,
            final CategoryLevelThirdBean cableBean,
            final CategoryLevelThirdBean wifiBean,
            final boolean finishOnCancel) {

        // With both beans, a single-choice dialog appears where index 0 starts the cable flow and
        // index 1 the Wi-Fi (EZ) flow. With one bean, a confirm dialog for that kind appears. With
        // neither, no dialog is shown.
        if (wifiBean != null && cableBean != null) {
            FamilyDialogUtils.a(context,
                    context.getString(StringRes.no_activated_gateway),
                    context.getString(StringRes.no_activated_gateway_content), new String[]{context.getString(StringRes.ty_activator_config_cable_gateway),
                            context.getString(StringRes.ty_activator_config_wifi_gateway)}, false,
                    new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void a(int which) {
                            if (which == 0) {
                                startCableReset(cableBean);
                            } else if (which == 1) {
                                startEzReset(wifiBean);
                            }
                        }

                        @Override

                        public void a() {
                            // The context is cast to Activity only when finishOnCancel is true.
                            if (finishOnCancel) {
                                ((Activity) context).finish();
                            }
                        }
                    });

        } else if (wifiBean != null) {
            // The three-argument overload fixes cable to false, so confirming calls startEzReset.
            showConfigDialog(context, wifiBean, finishOnCancel);
        } else if (cableBean != null) {

            // cable is true, so confirming calls startCableReset.
            showConfigDialog(context, cableBean, finishOnCancel, true);
        }
    }

    public void startEzReset(final CategoryLevelThirdBean levelThirdBean) {
        // A null bean returns without making a request.
        if (levelThirdBean == null) {
            return;
        }
        guideService.a(0, levelThirdBean.getCategory(),
                new IResultResponse<CategoryLevelThirdBean>() {
                    @Override
                    public void onSuccess(CategoryLevelThirdBean bean) {
                        levelThirdBean.setDisplay(bean.getDisplay());
                        levelThirdBean.setEnableLead(bean.isEnableLead());
                        levelThirdBean.setLinkModes(bean.getLinkModes());
                        GuideManager.instance.setLevelThirdBean(levelThirdBean);
                        // Unlike the cable flow, the mode passed is always ActivatorMode.EZ's
                        // type, whatever link modes the bean has.
                        DeviceResetActivity.o.a(SelectGatewayActivity.this, ActivatorMode.EZ.getType());
                    }

                    @Override
                    public void onError(@NotNull String errorCode, @NotNull String errorMsg) {
                        ToastUtils.showToast(SelectGatewayActivity.this, errorCode);
                    }
                });

    }

    public void showConfigDialog(
            final Context context,
            final CategoryLevelThirdBean levelBean,
            final boolean finishOnCancel) {
        // This public entry always treats the bean as non-cable, so confirming leads to
        // startEzReset.
        showConfigDialog(context, levelBean, finishOnCancel, false);
    }

    @SuppressLint("JavaChineseString")
    private void showConfigDialog(
            final Context context,
            final CategoryLevelThirdBean levelBean,
            final boolean finishOnCancel,
            final boolean cable) {
        // The context is cast to Activity unconditionally here, unlike in showGatewayChooser, so
        // callers must pass an Activity.
        FamilyDialogUtils.a((Activity) context,
                context.getString(StringRes.no_activated_gateway),
                context.getString(StringRes.no_activated_gateway_content),
                context.getString(StringRes.ty_config),
                context.getString(StringRes.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // With a null bean, confirming does nothing.
                        if (levelBean != null) {
                            if (cable) {
                                startCableReset(levelBean);
                            } else {
                                startEzReset(levelBean);
                            }
                        }
                    }

                    @Override
                    public void a() {
                        if (finishOnCancel) {
                            ((Activity) context).finish();
                        }
                    }
                });
    }

    public void startCableReset(final CategoryLevelThirdBean levelThirdBean) {
        if (levelThirdBean == null) {
            return;
        }
        // Uses the same refresh-and-store steps as startEzReset; only the launch step differs.
        guideService.a(0, levelThirdBean.getCategory(),
                new IResultResponse<CategoryLevelThirdBean>() {
                    @Override
                    public void onSuccess(CategoryLevelThirdBean bean) {
                        levelThirdBean.setDisplay(bean.getDisplay());
                        levelThirdBean.setEnableLead(bean.isEnableLead());
                        levelThirdBean.setLinkModes(bean.getLinkModes());
                        GuideManager.instance.setLevelThirdBean(levelThirdBean);
                        // The first link mode type of the refreshed bean is used when it has
                        // at least one.
                        if (levelThirdBean.getLinkModeTypes() != null && levelThirdBean.getLinkModeTypes().size() != 0) {
                            DeviceResetActivity.o.a(SelectGatewayActivity.this,
                                    levelThirdBean.getLinkModeTypes().get(0));
                        } else {
                            // With no link mode types nothing is launched, though the bean has
                            // already been stored in GuideManager.
                            L.d("SelectGatewayActivity", "levelThirdBean linkMode null");
                        }
                    }

                    @Override
                    public void onError(@NotNull String errorCode, @NotNull String errorMsg) {
                        ToastUtils.showToast(SelectGatewayActivity.this, errorCode);

                    }
                });
    }

}
