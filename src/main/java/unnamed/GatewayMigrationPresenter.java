/*
 * Presents the outcome of a gateway migration using the Intent that opened the screen, and lets
 * the user go home or retry. The constructor reads transferStatus from the Intent.
 * showMigrationResult then builds a localized subtitle from Intent extras and device names looked
 * up in the SDK's device data, and hands it to the view. The FAILED branch also stores the source
 * id, the target id and the source name in fields. retryMigration later sends those fields back
 * into the migration panel, so a retry depends on a FAILED result having been shown first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.migration.view.IMigrationResultView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GatewayMigrationPresenter extends BasePresenter {

    public Context context;
    public IMigrationResultView view;
    public String transferStatus;
    public Intent intent;

    /**
     * These three fields are set only in the FAILED branch of showMigrationResult and stay null
     * until then. retryMigration reads them.
     */
    public String sourceDeviceId;
    public String targetDeviceId;
    public String sourceDeviceName;

    public GatewayMigrationPresenter(Context context, IMigrationResultView view, Intent intent) {
        this.context = context;
        this.view = view;
        // The Intent is dereferenced here, so it must be non-null when the presenter is built.
        transferStatus = intent.getStringExtra("transferStatus");
        this.intent = intent;
    }

    public static String formatTime(long time) {
        // A zero time gives an empty string. Otherwise the pattern prints the AM/PM marker, then a
        // two-digit 12-hour hour and the minutes, using the default locale and time zone.
        if (time == 0) {
            return "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("ahh:mm");
            return sdf.format(new Date(time));
        }
    }

    public void openHome() {
        RouteManager.open(context, "tuyaSmart://home");
    }

    public void showMigrationResult() {

        if (intent == null) {
            return;
        }

        // Any status other than FINISH or FAILED, including null, shows nothing.
        if (TextUtils.equals(transferStatus, "FINISH")) {
            String sourceGwId = intent.getStringExtra("sourceGwId");
            String targetGwName = intent.getStringExtra("targetGwName");
            long migrationTime = intent.getLongExtra("currentTimeMillis", 0);
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sourceGwId);
            // A gateway missing from the device data contributes an empty name to the message, not
            // null.
            String deviceName = deviceBean != null ? deviceBean.getName() : "";
            // The arguments fill the string's placeholders in this order: time, source device
            // name, and the target gateway name taken straight from the extras.
            String subTitle = String.format(context.getResources().getString(R.string.ty_migration_success_desc),
                    formatTime(migrationTime),
                    deviceName,
                    targetGwName);
            view.showSuccessResult(subTitle);
        }

        if (TextUtils.equals(transferStatus, "FAILED")) {
            String sourceGwId = intent.getStringExtra("sourceGwId");
            targetDeviceId = intent.getStringExtra("targetGwId");
            long migrationTime = intent.getLongExtra("currentTimeMillis", 0);
            String failedCode = intent.getStringExtra("failedCode");
            DeviceBean sourceDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sourceGwId);
            DeviceBean targetDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(targetDeviceId);
            sourceDeviceId = sourceGwId;
            String sourceDeviceName;
            if (sourceDeviceBean != null) {
                sourceDeviceName = sourceDeviceBean.getName();
                // When the source device is not found, the field keeps its earlier value while the
                // local name used in the message becomes empty.
                this.sourceDeviceName = sourceDeviceName;
            } else {
                sourceDeviceName = "";
            }
            String targetDeviceName = targetDeviceBean != null ? targetDeviceBean.getName() : "";
            // A null failure code and an empty one both print as empty.
            failedCode = TextUtils.isEmpty(failedCode) ? "" : failedCode;
            String subTitle = String.format(context.getResources().getString(R.string.ty_migration_fail_desc),
                    formatTime(migrationTime),
                    failedCode,
                    sourceDeviceName,
                    targetDeviceName
            );
            view.showFailResult(subTitle);
        }
    }

    public void retryMigration() {
        PanelRouteBuilder builder = new PanelRouteBuilder(context, "GatewayMigration");
        Bundle bundle = new Bundle();

        bundle.putString("dev_id", sourceDeviceId);
        bundle.putString("dev_name", sourceDeviceName);
        bundle.putString("target_id", targetDeviceId);
        bundle.putBoolean("retry", true);
        // The panel is reopened with retry set and status NONE, reusing the ids and name saved by
        // the FAILED branch.
        bundle.putString("transferStatus", "NONE");
        builder.withExtras(bundle);
        // After routing, the screen finishes itself. The context is cast to Activity here, so it
        // must be one.
        RouteManager.open(builder);

        ((Activity) context).finish();
    }
}
