/* Stand-in for the SDK's local cache of the device list. */
package com.tuya.smart.interior.device;

public interface ITuyaDevListCacheManager {
    /** Drops the device from the local cache. */
    void removeDev(String devId);
}
