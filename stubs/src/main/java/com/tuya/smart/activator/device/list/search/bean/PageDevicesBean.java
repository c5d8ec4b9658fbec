/* Stand-in for the activator SDK's search result page: the categories whose name matched. */
package com.tuya.smart.activator.device.list.search.bean;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

import java.util.List;

public class PageDevicesBean {
    private List<CategoryLevelThirdBean> devices;

    public List<CategoryLevelThirdBean> getDevices() { return devices; }
    public void setDevices(List<CategoryLevelThirdBean> devices) { this.devices = devices; }
}
