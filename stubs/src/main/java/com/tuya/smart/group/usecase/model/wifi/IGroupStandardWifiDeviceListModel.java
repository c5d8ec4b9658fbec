/* Stand-in for the group module's Wi-Fi group model contract: create a group, list and save its devices. */
package com.tuya.smart.group.usecase.model.wifi;

import java.util.List;

public interface IGroupStandardWifiDeviceListModel {
    void createGroup(long homeId, String groupName, String groupIcon, List<String> devicesId);

    void queryGroupDevices(long homeId, String standardDeviceId, long groupId);

    void saveGroupDevices(long homeId, List<String> devicesId, long groupId);
}
