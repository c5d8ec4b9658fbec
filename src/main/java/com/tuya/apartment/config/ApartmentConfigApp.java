/*
 * Maps page-path strings to activity classes and starts the matching activity with the given
 * bundle as extras. Paths that are not in the table do nothing.
 */
package com.tuya.apartment.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.apartment.config.activity.SelectGatewayActivity;
import com.tuya.apartment.config.fragment.MerchantBleBindDeviceSuccessFragment;
import com.tuya.onelock.config.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.activity.BindDeviceSuccessActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;

public class ApartmentConfigApp extends ActivityRouter {

  /**
   * "merchant_config" and "config_device" open the same activity. They differ only by the fragment
   * override that route sets for "merchant_config".
   */
  private static Map<String, Class> routeTable = new HashMap();

  static {
    routeTable.put("merchant_config", ConfigAllDMSActivity.class);
    routeTable.put("config_device", ConfigAllDMSActivity.class);
    routeTable.put("select_gateway", SelectGatewayActivity.class);
  }

  @Override
  public void route(Context context, String pagePath, Bundle data, int requestCode) 
  {
    Class cls = routeTable.get(pagePath);
    // The override is set before the activity starts, so the bind-success screen it later reaches
    // uses the merchant fragment.
    if ("merchant_config".equals(pagePath)) {
      BindDeviceSuccessActivity.setFragmentClass(MerchantBleBindDeviceSuccessFragment.class);
    }
    if (cls != null) {
      Intent intent = new Intent(context, cls);
      intent.putExtras(data);
      // A result is requested only when requestCode is positive and the context is an Activity.
      // Otherwise the activity is started plainly.
      if (requestCode > 0 && context instanceof Activity) {
        ((Activity) context).startActivityForResult(intent, requestCode);
      } else {
        // A non-Activity context has no task of its own, so Android needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
      }
    }
  }

}
