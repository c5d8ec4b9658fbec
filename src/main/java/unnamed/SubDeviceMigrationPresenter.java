/*
 * Presenter for moving a sub-device from its current gateway to another one. The constructor reads
 * the device and retry details from the launching Intent. loadData then starts two independent
 * requests: one fetches the ids of gateways the device may move to and looks up the matching
 * devices, and the other fetches a help page address into shared static state. chooseGateway and
 * migrateDevice drive the next screens, and onDestroy releases both helpers. The context must be
 * an Activity, because several paths cast it to start an activity for a result or to finish.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.migration.activity.ChooseGatewayActivity;
import com.tuya.smart.migration.activity.MigrationLoadingActivity;
import com.tuya.smart.migration.view.ISubDeviceMigrationView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubDeviceMigrationPresenter extends BasePresenter {
    public Context context;
    public String devId;
    public String devName;
    public List<DeviceBean> devices;
    public HomeDeviceModel deviceHelper;
    /**
     * Null until the enable-list request succeeds, so a chooseGateway call before then passes a
     * null list extra.
     */
    public ArrayList<String> enableIds;
    public GatewayTransferBusiness migrationRepository;
    public boolean retry;
    public String targetId;
    public ISubDeviceMigrationView view;
    /**
     * Static, so a value fetched by one presenter is seen by every instance and outlives it. It is
     * null until a build-common response contains the help key.
     */
    public static String helpUrl;

    /**
     * Returns its argument so it can be used inline.
     */
    public static String setHelpUrl(String str) {
        helpUrl = str;
        return str;
    }

    public SubDeviceMigrationPresenter(Context context, Intent intent, ISubDeviceMigrationView iSubDeviceMigrationView) {
        this.context = context;
        this.view = iSubDeviceMigrationView;
        this.migrationRepository = new GatewayTransferBusiness();
        this.deviceHelper = new HomeDeviceModel(context);
        this.devId = intent.getStringExtra("dev_id");
        this.devName = intent.getStringExtra("dev_name");
        this.retry = intent.getBooleanExtra("retry", false);
        // target_id is read only on retry. Otherwise targetId stays null and loadData skips
        // showing a target gateway.
        if (this.retry) {
            this.targetId = intent.getStringExtra("target_id");
        }
    }

    public void openHelper() {
        PanelRouteBuilder builder = RouteManager.newRoute(this.context, "tuyaweb");
        // Uses whatever helpUrl was last stored, which is null if no build-common response has
        // supplied it yet.
        builder.putString("Uri", helpUrl);
        builder.putString("Title", this.context.getResources().getText(R.string.ty_migration_device_helper).toString());
        RouteManager.open(builder);
    }

    /**
     * Falls back to 0 when the family service is not registered. That 0 is then sent as the home
     * id in requests and device lookups.
     */
    public final long getFamilyId() {
        AbsFamilyService absFamilyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            return absFamilyService.getCurrentHomeId();
        }
        return 0L;
    }

    public final String getFamilyName() {
        AbsFamilyService absFamilyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        // Returns an empty name when the family service is missing.
        return absFamilyService != null ? absFamilyService.getCurrentHomeName() : "";
    }

    public void chooseGateway() {
        // Request code 272 identifies this launch when the chooser's result comes back to the
        // activity.
        Intent intent = new Intent(this.context, ChooseGatewayActivity.class);
        intent.putStringArrayListExtra("enableIds", this.enableIds);
        intent.putExtra("homeName", getFamilyName());
        ((Activity) this.context).startActivityForResult(intent, 272);
    }

    public void loadData() {
        // On retry, shows the earlier target gateway at once, before any network result arrives.
        // An empty target id is skipped.
        if (this.retry && !TextUtils.isEmpty(this.targetId)) {
            this.view.showTargetGateway(this.targetId);
        }
        // The two requests are not ordered relative to each other, so their callbacks may arrive
        // in either order.
        this.migrationRepository.getTransferEnableList(this.devId, getFamilyId(), new Business.ResultListener<ArrayList<String>>() {

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<String> arrayList, String str) {
                SubDeviceMigrationPresenter.this.enableIds = arrayList;
                SubDeviceMigrationPresenter.this.showDevices(arrayList);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<String> arrayList, String str) {
                // A failure is only logged. enableIds keeps its old value and the view is not
                // notified.
                L.d("SubDeviceMigrationPresenter", businessResponse.getErrorMsg());
            }
        });
        this.migrationRepository.getBuildCommon(new Business.ResultListener<JSONObject>() {

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jSONObject, String str) {
                // Converts the JSON to a Map and stores the help address only when the key is
                // present. Both a missing key and a failed request leave helpUrl as it was.
                Map map = jSONObject.toJavaObject(Map.class);
                if (map != null && map.containsKey("migration_help_url")) {
                    SubDeviceMigrationPresenter.setHelpUrl((String) map.get("migration_help_url"));
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jSONObject, String str) {
            }
        });
    }

    public void migrateDevice(String str) {
        // str is the id of the chosen target gateway.
        this.migrationRepository.transferGateway(this.devId, str, getFamilyId(), new Business.ResultListener<Map<String, Object>>() {

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map<String, Object> map, String str) {
                Intent intent = new Intent(SubDeviceMigrationPresenter.this.context, MigrationLoadingActivity.class);
                intent.putExtra("dev_id", SubDeviceMigrationPresenter.this.devId);
                intent.putExtra("dev_name", SubDeviceMigrationPresenter.this.devName);
                // The source and target gateway ids come from the response map; a missing key
                // gives a null extra.
                intent.putExtra("sourceGwId", (String) map.get("sourceGwId"));
                intent.putExtra("targetGwId", (String) map.get("targetGwId"));
                // The loading screen is started before this activity finishes, so the flow
                // continues there.
                SubDeviceMigrationPresenter.this.context.startActivity(intent);
                ((Activity) SubDeviceMigrationPresenter.this.context).finish();
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, Map<String, Object> map, String str) {
                // Shows the server's error message with an empty title and stays on this screen.
                FamilyDialogUtils.showMessage(SubDeviceMigrationPresenter.this.context, "", businessResponse.getErrorMsg());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.deviceHelper.onDestroy();
        this.migrationRepository.onDestroy();
    }

    public final void showDevices(List<String> list) {
        // Looks up the current home's devices for these ids. The view is notified only when at
        // least one device is found, so a null or empty result leaves the screen unchanged.
        this.devices = this.deviceHelper.getHomeDevicesByIds(getFamilyId(), list);
        List<DeviceBean> deviceList = this.devices;
        if (deviceList != null && deviceList.size() > 0) {
            this.view.onDevicesLoaded();
        }
    }
}
