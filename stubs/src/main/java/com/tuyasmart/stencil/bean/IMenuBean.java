/* Stand-in for the SDK's menu-row data: title, subtitle, click flag ("1" clickable), tag, target and look. */
package com.tuyasmart.stencil.bean;

import com.tuya.smart.sdk.TuyaSdk;

public class IMenuBean {
    private String title;
    private String subTitle;
    private String click;
    private String tag;
    private String target;
    private String needToken;
    private String itemContentDesc;
    private String subTitleContentDesc;
    private int iconResId;
    private int titleSize;
    private int subTitleColor = -1;

    public IMenuBean() {
    }

    public IMenuBean(String title, String subTitle, String click, String tag) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.tag = tag;
    }

    public IMenuBean(int titleRes, String subTitle, String click, String tag) {
        this(TuyaSdk.getApplication().getString(titleRes), subTitle, click, tag);
    }

    public boolean isClick() { return "1".equals(click); }
    public void setClick(String click) { this.click = click; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public void setNeedToken(String needToken) { this.needToken = needToken; }
    public String getItemContentDesc() { return itemContentDesc; }
    public void setItemContentDesc(String desc) { this.itemContentDesc = desc; }
    public String getSubTitleContentDesc() { return subTitleContentDesc; }
    public void setSubTitleContentDesc(String desc) { this.subTitleContentDesc = desc; }
    public int getIconResId() { return iconResId; }
    public void setIconResId(int iconResId) { this.iconResId = iconResId; }
    public int getTitleSize() { return titleSize; }
    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }
    /** -1: no colour of its own. */
    public int getSubTitleColor() { return subTitleColor; }
}
