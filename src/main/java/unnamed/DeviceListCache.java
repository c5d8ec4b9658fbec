/*
 * Singleton that holds one pairing's found devices, chosen devices and pairing id. Setters keep
 * the lists they are given rather than copies, and getters hand out those same lists. clear swaps
 * in new empty lists and sets the id to null.
 */
package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of the pairing in progress: those found, and those paired and chosen to bind, with
 * the id of the pairing.
 */
public final class DeviceListCache {
    private static final DeviceListCache INSTANCE = new DeviceListCache();
    private List<DeviceBean> searchedDevices = new ArrayList<>();
    private List<DeviceBean> selectedDevices = new ArrayList<>();
    private String configId;

    public static DeviceListCache getInstance() {
        return INSTANCE;
    }

    public void setSearchedDevices(List<DeviceBean> devices) {
        searchedDevices = devices;
    }

    public List<DeviceBean> getSearchedDevices() {
        return searchedDevices;
    }

    public void setSelectedDevices(List<DeviceBean> devices) {
        selectedDevices = devices;
    }

    /** The devices paired and chosen to bind. */
    public List<DeviceBean> getDevices() {
        return selectedDevices;
    }

    /**
     * Ids in the order of the chosen devices. The list is empty, not null, after clear.
     */
    public List<String> getDevIds() {
        List<String> ids = new ArrayList<>();
        for (DeviceBean device : selectedDevices) {
            ids.add(device.getDevId());
        }
        return ids;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void clear() {
        // New lists are created rather than clearing the old ones, so a list obtained earlier
        // keeps its contents.
        searchedDevices = new ArrayList<>();
        selectedDevices = new ArrayList<>();
        configId = null;
    }
}
