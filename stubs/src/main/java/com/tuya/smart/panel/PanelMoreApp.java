/* Stand-in for the panel-more module's route class: route "panelMore" opens its page. */
package com.tuya.smart.panel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.panel.base.activity.PanelMoreActivity;

import unnamed.ActivityRouter;

public class PanelMoreApp extends ActivityRouter {
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        context.startActivity(new Intent(context, PanelMoreActivity.class).putExtras(bundle));
    }
}
