/* Stand-in for the SDK's menu row: what a list shows of an IMenuBean, plus its switch state and route uri. */
package com.tuyasmart.stencil.bean;

public class MenuBean {
    private IMenuBean data;
    private String tag;
    private String title;
    private CharSequence subTitle;
    private String uri;
    private int iconResId;
    private int titleSize;
    private int titleColor;
    private int switchMode;
    private String switchSubTitle;
    private String itemContentDesc;
    private String subTitleContentDesc;
    private String switchBtnContentDesc;

    public IMenuBean getData() { return data; }
    public void setData(IMenuBean data) { this.data = data; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public CharSequence getSubTitle() { return subTitle; }
    public void setSubTitle(CharSequence subTitle) { this.subTitle = subTitle; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public int getIconResId() { return iconResId; }
    public void setIconResId(int iconResId) { this.iconResId = iconResId; }
    public int getTitleSize() { return titleSize; }
    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }
    public int getTitleColor() { return titleColor; }
    /** 0 no switch, 1 on, 17 locked on, 18 locked off, other off. */
    public int getSwitchMode() { return switchMode; }
    public void setSwitchMode(int switchMode) { this.switchMode = switchMode; }
    public String getSwitchSubTitle() { return switchSubTitle; }
    public String getItemContentDesc() { return itemContentDesc; }
    public void setItemContentDesc(String desc) { this.itemContentDesc = desc; }
    public String getSubTitleContentDesc() { return subTitleContentDesc; }
    public String getSwitchBtnContentDesc() { return switchBtnContentDesc; }
}
