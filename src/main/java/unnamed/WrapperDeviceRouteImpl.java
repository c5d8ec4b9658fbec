/*
 * Single shared router that starts device pairing for a chosen category. With a null or empty list
 * of link modes it does nothing; otherwise it opens the reset screen for the first mode only.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;

import java.util.List;

/**
 * Opens the pairing of a category: the reset page of its first link mode.
 */
public final class WrapperDeviceRouteImpl {
    public static final WrapperDeviceRouteImpl INSTANCE = new WrapperDeviceRouteImpl();

    private WrapperDeviceRouteImpl() {
    }

    public void route(Context context, CategoryLevelThirdBean bean, String gatewayId, boolean isSwitch, int requestCode) {
        List<Integer> linkTypes = bean.getLinkModeTypes();
        if (linkTypes == null || linkTypes.isEmpty()) {
            return;
        }
        // The category is cached before the screen starts, so it is already set when the reset
        // page opens.
        ActivatorConfigCache.setLevelThirdBean(bean);
        DeviceResetActivity.Companion.start(context, linkTypes.get(0));
    }
}
