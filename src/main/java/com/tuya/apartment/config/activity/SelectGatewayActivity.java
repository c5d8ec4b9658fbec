/*
 * Lets the user pick an existing gateway for device pairing or start adding a new gateway.
 * readIntentExtras sets the mode flags, BLE from the intent and one-lock from a stored preference,
 * and then loads gateways, which are filtered by device type before display. Picking a gateway
 * either returns its id and name to the caller (BLE in one-lock mode) or stores the gateway id in
 * caches and opens the device reset screen. The add button reads gateway category JSON from
 * preferences, fetches category details through the guide service, and caches the merged bean in
 * ActivatorConfigCache before opening the reset screen. Close events on the SDK event bus and
 * result code 211002 end the screen.
 */
package com.tuya.apartment.config.activity;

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

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.config.adapter.GatewayListAdapter;
import com.tuya.onelock.config.bean.GatewayDeviceBean;
import com.tuya.smart.activator.guide.api.TyGuideDeviceService;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.ui.body.eventbus.event.ActivityCloseEvent;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivatorConfigCache;
import unnamed.BaseActivity;
import unnamed.CloseEventBean;
import unnamed.DeviceCacheManager;
import unnamed.DeviceConfigType;
import unnamed.DeviceListCache;
import unnamed.GatewayRepository;
import unnamed.LoadingDialogUtils;
import unnamed.R;
import unnamed.ServiceManager;
import unnamed.ToastUtils;

public class SelectGatewayActivity extends BaseActivity implements ActivityCloseEvent {

  private RelativeLayout emptyLayout;
  private RecyclerView gatewayList;
  private TextView addGatewayText;
  private GatewayListAdapter adapter;
  private View divider;

  /**
   * Chooses between mesh gateways (true) and Zigbee/Wi-Fi gateways (false). It affects both list
   * filtering and what clicks do.
   */
  private boolean isBleType = false;
  private String communityId;
  /**
   * Set only by readIntentExtras from the "local_current_mode" preference.
   */
  private boolean isOneLock = false;
  /**
   * Read from the intent, with 4096 when the extra is absent. It is passed unchanged to the reset
   * screen when a non-BLE gateway is picked.
   */
  private int deviceConfigType;
  /**
   * Every add-gateway path calls this service, so it is looked up in onCreate before any click can
   * happen.
   */
  private TyGuideDeviceService guideService;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.merchant_activity_select_gateway);
    guideService = (TyGuideDeviceService) ServiceManager.getInstance().getService(TyGuideDeviceService.class.getName());
    initViews();
    // Runs after initViews because loadGateways, called at the end of readIntentExtras, ends in
    // showGateways, which uses the views and adapter created there.
    readIntentExtras();
    TuyaSdk.getEventBus().register(this);
  }

  private void initViews() {
    initToolbar();
    setDisplayHomeAsUpEnabled();
    emptyLayout = findViewById(R.id.rl_list_empty);
    gatewayList = findViewById(R.id.rlv_gateway_list);
    addGatewayText = findViewById(R.id.tv_add_gateway);
    addGatewayText.setText(String.format("+ %s", getString(R.string.am_activator_gateway_button_title)));
    addGatewayText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        // Both beans are parsed at each click but are only used by the non-BLE branch. There,
        // showChooseDialog copes with either one being null.
        CategoryLevelThirdBean cableGateway = JSONObject.parseObject(
                PreferencesUtil.getString("wrapper_device_cableGateway_type_config_json"), CategoryLevelThirdBean.class);
        CategoryLevelThirdBean wifiGateway = JSONObject.parseObject(
                PreferencesUtil.getString("wrapper_device_wifiGateway_type_config_json"), CategoryLevelThirdBean.class);
        // goResetBle only sends a request and opens the reset screen from its callback. The cache
        // clears that follow therefore take effect before the reset screen opens.
        if (isBleType && isOneLock) {
          ActivatorConfigCache.setOneLockMode(true);
          goResetBle();
          DeviceListCache.getInstance().setSearchedDevices(new ArrayList());
          DeviceListCache.getInstance().setSelectedDevices(new ArrayList());
        } else if (isBleType) {
          goResetBle();
        } else {
          showChooseDialog(SelectGatewayActivity.this, cableGateway, wifiGateway, false);

        }
      }
    });
    adapter = new GatewayListAdapter(this);
    gatewayList.setAdapter(adapter);
    gatewayList.setLayoutManager(new LinearLayoutManager(this));
    adapter.setOnItemClickListener(new GatewayListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(GatewayDeviceBean gateway) {
        // In BLE one-lock mode a pick is returned as a result: the name and id go back under
        // "key_deviceName" and "key_deviceId" with RESULT_OK, and the back press closes the
        // screen.
        if (isBleType && isOneLock) {
          Intent intent = new Intent();
          intent.putExtra("key_deviceName", gateway.getDeviceName());
          intent.putExtra("key_deviceId", gateway.getDeviceId());
          setResult(Activity.RESULT_OK, intent);
          onBackPressed();
        } else if (isBleType) {
          // Depends on a category bean already cached in ActivatorConfigCache. If it is missing or
          // has no link modes, the click only logs. Otherwise the first link mode type is used.
          CategoryLevelThirdBean levelThirdBean = ActivatorConfigCache.getLevelThirdBean();
          if (levelThirdBean == null || levelThirdBean.getLinkModeTypes() == null || levelThirdBean.getLinkModeTypes().isEmpty()) {
            L.d("SelectGatewayActivity", "levelThirdBean is null or linkMode null");
            return;
          }
          DeviceCacheManager.getInstance().setGatewayId(gateway.getDeviceId());
          DeviceResetActivity.Companion.start(SelectGatewayActivity.this, levelThirdBean.getLinkModeTypes().get(0));
        } else {
          // The non-BLE path stores the gateway id in both caches, then starts the reset screen
          // with the config type from the intent.
          DeviceCacheManager.getInstance().setGatewayId(gateway.getDeviceId());
          ActivatorConfigCache.setGatewayId(gateway.getDeviceId());
          DeviceResetActivity.Companion.start(SelectGatewayActivity.this, deviceConfigType);
        }
      }
    });
    divider = findViewById(R.id.view_divider);
  }

  /**
   * 读取调整Activity时的传递参数
   */
  private void readIntentExtras() {
    // Without an intent the flags keep their field defaults: not BLE and config type 0.
    if (null != getIntent()) {
      isBleType = getIntent().getBooleanExtra("type_is_ble", false);
      deviceConfigType = getIntent().getIntExtra("extra_device_config_type", 4096);
    }
    if (TextUtils.equals(PreferencesUtil.getString("local_current_mode"), "local_current_mode_onelock")) {
      isOneLock = true;
    }
    loadGateways();
  }

  /**
   * 加载网关列表信息.
   */
  private void loadGateways() {
    LoadingDialogUtils.showLoading(this);
    // One-lock mode queries gateways without a community. Otherwise the query is scoped to the
    // community id stored in preferences. Both callbacks dismiss the loading dialog before
    // handling the outcome.
    if (isOneLock) {
      GatewayRepository.getInstance().queryGateways(new ITuyaResultCallback<ArrayList<GatewayDeviceBean>>() {
        @Override
        public void onSuccess(ArrayList<GatewayDeviceBean> gateways) {
          LoadingDialogUtils.dismissLoading();
          filterGateways(gateways);
        }

        @Override
        public void onError(String errCode, String errMsg) {
          LoadingDialogUtils.dismissLoading();
          ToastUtils.showToast(SelectGatewayActivity.this, errMsg);
        }
      });
    } else {
      communityId = PreferencesUtil.getString("merchant_current_community_id");
      GatewayRepository.getInstance().queryCommunityGateways(communityId, new ITuyaResultCallback<ArrayList<GatewayDeviceBean>>() {
        @Override
        public void onSuccess(ArrayList<GatewayDeviceBean> gateways) {
          LoadingDialogUtils.dismissLoading();
          filterGateways(gateways);
        }

        @Override
        public void onError(String errCode, String errMsg) {
          LoadingDialogUtils.dismissLoading();
          ToastUtils.showToast(SelectGatewayActivity.this, errMsg);
        }
      });
    }
  }

  private void filterGateways(final ArrayList<GatewayDeviceBean> gateways) {
    List<GatewayDeviceBean> filterList = new ArrayList<>();

    if (gateways != null && !gateways.isEmpty()) {
      for (int i = 0; i < gateways.size(); i++) {
        // Gateways unknown to the local device data are skipped. For example, given three gateways
        // where one is unknown, one is SIG mesh and one is Zigbee/Wi-Fi, BLE mode keeps only the
        // mesh one and other modes keep only the Zigbee one.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(gateways.get(i).getDeviceId());
        if (deviceBean == null) {
          continue;
        }
        if (isBleType) {
          if (deviceBean.isSigMesh() || deviceBean.isBlueMesh()) {
            filterList.add(gateways.get(i));
          }
        } else {
          if (deviceBean.isZigBeeWifi()) {
            filterList.add(gateways.get(i));
          }
        }
      }
    }
    // Called even when nothing passes the filter, so the empty layout is shown.
    showGateways(filterList);
  }

  /**
   * 展示网关
   */
  private void showGateways(List<GatewayDeviceBean> gateways) {
    if (gateways == null || gateways.isEmpty()) {
      emptyLayout.setVisibility(View.VISIBLE);
      gatewayList.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);

    } else {
      divider.setVisibility(View.VISIBLE);
      gatewayList.setVisibility(View.VISIBLE);
      adapter.setDevices(gateways);
    }
  }

  /**
   * 显示有线、wifi 网关选择选项对话框.
   */
  public void showChooseDialog(final Context context, final CategoryLevelThirdBean cableGateway,
                               final CategoryLevelThirdBean wifiGateway, final boolean finishCurrentActivity) {
    // Both types give a two-option dialog: index 0 resets the cable gateway with its own link
    // mode, index 1 resets the Wi-Fi gateway through EZ. With one type a confirm dialog resets it
    // the same way. With neither nothing is shown.
    if (wifiGateway != null && cableGateway != null) {
      FamilyDialogUtils.showSingleChooseDialog(context, context.getString(R.string.no_activated_gateway)
          , context.getString(R.string.no_activated_gateway_content)
          , new String[]{context.getString(R.string.ty_activator_config_cable_gateway),
              context.getString(R.string.ty_activator_config_wifi_gateway)}, false, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int index) {
              if (index == 0) {
                goResetWithLinkMode(cableGateway);
              } else if (index == 1) {
                goResetEz(wifiGateway);
              }
            }

            @Override
            public void onCancelClick() {
              // Finishing casts context to Activity, so when finishCurrentActivity is true the
              // context must be an Activity. The add button passes this activity with false.
              if (finishCurrentActivity) {
                ((Activity) context).finish();
              }

            }
          }
      );
    } else if (wifiGateway != null) {
      // The Wi-Fi-only case uses the three-argument overload, which leads to EZ pairing. The
      // cable-only case passes cable=true to get the link-mode path.
      showConfirmDialog(context, wifiGateway, finishCurrentActivity);
    } else if (cableGateway != null) {
      showConfirmDialog(context, cableGateway, finishCurrentActivity, true);
    }
  }

  /**
   * 确认对话框.
   *
   * @param context               上下文
   * @param levelBean             待显示的类型
   * @param finishCurrentActivity 用户取消时，是否关闭当前 Activity
   */
  public void showConfirmDialog(final Context context, final CategoryLevelThirdBean levelBean,
                                final boolean finishCurrentActivity) {
    // This overload always takes the EZ path on confirm.
    showConfirmDialog(context, levelBean, finishCurrentActivity, false);
  }

  private void showConfirmDialog(final Context context, final CategoryLevelThirdBean levelBean,
                                 final boolean finishCurrentActivity, final boolean cable) {
    FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.no_activated_gateway)
        , context.getString(R.string.no_activated_gateway_content)
        , context.getString(R.string.ty_config)
        , context.getString(R.string.ty_cancel)
        , new FamilyDialogUtils.ConfirmAndCancelListener() {
          @Override
          public void onConfirmClick() {
            // cable chooses the link-mode reset and otherwise EZ. With a null bean, confirm does
            // nothing.
            if (levelBean != null && cable) {
              goResetWithLinkMode(levelBean);
            } else if (levelBean != null) {
              goResetEz(levelBean);
            }
          }

          @Override
          public void onCancelClick() {
            if (finishCurrentActivity) {
              ((Activity) context).finish();
            }
          }
        }
    );
  }

  /**
   * 跳转EZ配网
   */
  public void goResetEz(final CategoryLevelThirdBean levelBean) {
    if (levelBean == null) {
      return;
    }
    // On success the server's display, lead flag and link modes are copied into the caller's bean,
    // which is then cached. The EZ reset screen starts whatever link modes came back.
    guideService.requestCategoryDetail(0, levelBean.getCategory(), new IResultResponse<CategoryLevelThirdBean>() {
      @Override
      public void onSuccess(CategoryLevelThirdBean categoryLevelThirdBean) {
        levelBean.setDisplay(categoryLevelThirdBean.getDisplay());
        levelBean.setEnableLead(categoryLevelThirdBean.isEnableLead());
        levelBean.setLinkModes(categoryLevelThirdBean.getLinkModes());
        ActivatorConfigCache.setLevelThirdBean(levelBean);
        DeviceResetActivity.Companion.start(SelectGatewayActivity.this, DeviceConfigType.EZ.getType());
      }

      @Override
      public void onError(String error, String detail) {
        ToastUtils.showToast(SelectGatewayActivity.this, error);
      }
    });
  }

  /**
   * 跳转有线网关配置
   */
  public void goResetWithLinkMode(final CategoryLevelThirdBean levelBean) {
    if (levelBean == null) {
      return;
    }
    guideService.requestCategoryDetail(0, levelBean.getCategory(), new IResultResponse<CategoryLevelThirdBean>() {
      @Override
      public void onSuccess(CategoryLevelThirdBean categoryLevelThirdBean) {
        levelBean.setDisplay(categoryLevelThirdBean.getDisplay());
        levelBean.setEnableLead(categoryLevelThirdBean.isEnableLead());
        levelBean.setLinkModes(categoryLevelThirdBean.getLinkModes());
        ActivatorConfigCache.setLevelThirdBean(levelBean);
        // This check runs after caching, so the cache holds the updated bean even when no link
        // mode is available and no screen opens.
        if (levelBean.getLinkModeTypes() == null || levelBean.getLinkModeTypes().isEmpty()) {
          L.d("SelectGatewayActivity", "levelBean linkMode null");
          return;
        }
        DeviceResetActivity.Companion.start(SelectGatewayActivity.this, levelBean.getLinkModeTypes().get(0));
      }

      @Override
      public void onError(String error, String detail) {
        ToastUtils.showToast(SelectGatewayActivity.this, error);
      }
    });
  }

  /**
   * 跳转蓝牙配网
   */
  private void goResetBle() {
    // The BLE gateway category comes from preference JSON. If nothing is parsed, the method logs
    // and returns without a request.
    final CategoryLevelThirdBean bleBean = JSONObject.parseObject(PreferencesUtil.getString("wrapper_device_bleGateway_type_config_json"), CategoryLevelThirdBean.class);
    if (bleBean == null) {
      L.d("SelectGatewayActivity", "bleBean is null");
      return;
    }
    // Same merge-and-cache sequence as goResetWithLinkMode. The reset screen starts with the first
    // link mode type.
    guideService.requestCategoryDetail(0, bleBean.getCategory(), new IResultResponse<CategoryLevelThirdBean>() {
      @Override
      public void onSuccess(CategoryLevelThirdBean categoryLevelThirdBean) {
        bleBean.setDisplay(categoryLevelThirdBean.getDisplay());
        bleBean.setEnableLead(categoryLevelThirdBean.isEnableLead());
        bleBean.setLinkModes(categoryLevelThirdBean.getLinkModes());
        ActivatorConfigCache.setLevelThirdBean(bleBean);
        if (bleBean.getLinkModeTypes() == null || bleBean.getLinkModeTypes().isEmpty()) {
          L.d("SelectGatewayActivity", "bleBean linkMode null");
          return;
        }
        DeviceResetActivity.Companion.start(SelectGatewayActivity.this, bleBean.getLinkModeTypes().get(0));
      }

      @Override
      public void onError(String error, String detail) {
        ToastUtils.showToast(SelectGatewayActivity.this, error);
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Same as the DMS screen: 211002 is passed to this screen's caller and the screen closes.
    if (211002 == resultCode) {
      setResult(211002);
      finish();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    TuyaSdk.getEventBus().unregister(this);
  }

  @Override
  public void onEvent(CloseEventBean event) {
    if (event != null) {
      List<String> positions = event.getPages();
      // Matches the same "activity_all_dms" page key as the DMS screen, so one such close event
      // closes both screens.
      if ((positions != null && positions.contains("activity_all_dms")) ||
          TextUtils.equals(event.getAction(), "close_all")) {
        onBackPressed();
      }
    }
  }

  @Override
  public String getPageName() {
    return "SelectGatewayActivity";
  }
}
