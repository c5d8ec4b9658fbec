/* Stand-in for the panel-more module's menu item: its title, action id, config key and footer action. */
package com.tuya.smart.panel.usecase.panelmore.bean;

public class IMenuBean {
    public final String title;
    public final String subTitle;
    public final String target;
    public final float dpValue;
    public final String key;
    public final RemoveEnum removeEnum;

    public IMenuBean(String title, String subTitle, String target, float dpValue, String key) {
        this(title, subTitle, target, dpValue, key, null);
    }

    public IMenuBean(String title, String subTitle, String target, float dpValue, String key, RemoveEnum removeEnum) {
        this.title = title;
        this.subTitle = subTitle;
        this.target = target;
        this.dpValue = dpValue;
        this.key = key;
        this.removeEnum = removeEnum;
    }
}
