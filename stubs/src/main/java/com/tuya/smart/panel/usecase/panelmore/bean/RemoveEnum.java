/* Stand-in for the panel-more module's kinds of footer action. */
package com.tuya.smart.panel.usecase.panelmore.bean;

public enum RemoveEnum {
    REMOVE_DEVICE("remove_device");

    public final String type;

    RemoveEnum(String type) {
        this.type = type;
    }

    /** Unknown or null types give null. */
    public static RemoveEnum to(String type) {
        for (RemoveEnum value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
