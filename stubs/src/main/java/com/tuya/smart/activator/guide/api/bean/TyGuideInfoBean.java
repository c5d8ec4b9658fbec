/* Stand-in for the activator SDK's pairing guide bean: the lead pages shown before pairing. */
package com.tuya.smart.activator.guide.api.bean;

import java.util.List;

public class TyGuideInfoBean {
    private List<String> activatorLeadList;

    public List<String> getActivatorLeadList() { return activatorLeadList; }
    public void setActivatorLeadList(List<String> activatorLeadList) { this.activatorLeadList = activatorLeadList; }
}
