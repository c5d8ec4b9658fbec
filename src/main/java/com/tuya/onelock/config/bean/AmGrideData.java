/*
 * Adds a message string to the activator kit's GrideData, reachable both as a public field and
 * through its accessors.
 */
package com.tuya.onelock.config.bean;

import com.tuya.smart.activator.ui.kit.bean.GrideData;

/**
 * A grid entry of the add-device page; view type 2 is a notice row that shows msg.
 */
public class AmGrideData extends GrideData {
    public String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
