/* Stand-in for the activator SDK's category bean: one product kind of the add-device grid with its link (pairing) modes. */
package com.tuya.smart.activator.guide.api.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryLevelThirdBean {
    private String name;
    private String category;
    private String icon;
    private String display;
    private String sale;
    private boolean enableLead;
    private List<LinkMode> linkModes;

    /** One pairing mode of a category: its activator type code. */
    public static class LinkMode {
        private int linkMode;

        public int getLinkMode() { return linkMode; }
        public void setLinkMode(int linkMode) { this.linkMode = linkMode; }
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getDisplay() { return display; }
    public void setDisplay(String display) { this.display = display; }
    public String getSale() { return sale; }
    public void setSale(String sale) { this.sale = sale; }
    public boolean isEnableLead() { return enableLead; }
    public void setEnableLead(boolean enableLead) { this.enableLead = enableLead; }
    public List<LinkMode> getLinkModes() { return linkModes; }
    public void setLinkModes(List<LinkMode> linkModes) { this.linkModes = linkModes; }

    /** The type codes of the link modes, in order; null without link modes. */
    public List<Integer> getLinkModeTypes() {
        if (linkModes == null) {
            return null;
        }
        List<Integer> types = new ArrayList<>();
        for (LinkMode mode : linkModes) {
            types.add(mode.getLinkMode());
        }
        return types;
    }
}
