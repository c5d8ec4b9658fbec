/*
 * Calls the device list cache's start and then its loadDeviceList, in that order, whenever the
 * home is reached with a logged-in session.
 */
package unnamed;

import com.tuya.apartment.apartmentmerchantbase.devicemanager.DeviceListCacheManager;

/**
 * What the home starts once a logged-in session reaches it: the device cache's add and remove
 * listening (again after a log-out cleared it) and its device list.
 */
public final class StartupHelper {
    private StartupHelper() {
    }

    public static void start() {
        DeviceListCacheManager.getInstance().start();
        DeviceListCacheManager.getInstance().loadDeviceList(null, false);
    }
}
