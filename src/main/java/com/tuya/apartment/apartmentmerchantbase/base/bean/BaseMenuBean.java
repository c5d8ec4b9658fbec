/*
 * Describes one row of a menu list. The type field picks the layout: a divider, a title with one
 * subtitle, or a title with several subtitles. The click tag carries an ACTION_ code that tells
 * the click handler what the row does.
 */
package com.tuya.apartment.apartmentmerchantbase.base.bean;

/**
 * 类说明：列表看-通用
 */
public class BaseMenuBean {
    /**
     * Action codes are offsets from ACTION_NONE, so the six actions run from 101 to 106.
     */
    public static final int ACTION_NONE = 100;
    public static final int ACTION_CHANGE_DEVICE_NAME = ACTION_NONE +1;//修改设备名称
    public static final int ACTION_SUB_DEVICE = ACTION_NONE +2;//子设备-网关设备
    public static final int ACTION_DEVICE_OTA = ACTION_NONE +3;//设备升级
    public static final int ACTION_CHECK_NETWORK = ACTION_NONE +4;//检查网络
    public static final int ACTION_CHANGE_ROOM_NAME = ACTION_NONE +5;//设置房间名称
    public static final int ACTION_CONNECT_BLE_LOCK = ACTION_NONE +6;//连接蓝牙设备


    /**
     * Row types take the values 0, 1 and 2, and the no-argument constructor leaves a row at 0.
     */
    public static final int TYPE_DIVIDER = 0;//分隔符
    public static final int TYPE_NORMAL = TYPE_DIVIDER + 1;//正常列表,一行title+subtitle,
    public static final int TYPE_MULTI_TITLE = TYPE_DIVIDER + 2;//不正常列表,一行title+多个subtitle
    protected String title;
    protected String subTitle;
    /**
     * Neither constructor fills this field, so it stays null unless setSubTitleOther is called.
     */
    protected String subTitleOther;
    /**
     * The constructor's tag argument lands here and not in the tag field, which only setTag
     * changes.
     */
    protected int clickTag;
    private int tag;
    protected int type;
    protected boolean showRightArrow;//是否显示右侧箭头

    /**
     * Creates a divider row with null texts, click tag 0 and no arrow.
     */
    public BaseMenuBean() {
        type = TYPE_DIVIDER;
    }

    /**
     * Always produces a TYPE_NORMAL row; the tag argument becomes the click tag.
     */
    public BaseMenuBean(String title, String subTitle, int tag,boolean showRightArrow) {
        this.title = title;
        this.subTitle = subTitle;
        this.clickTag = tag;
        this.type = TYPE_NORMAL;
        this.showRightArrow = showRightArrow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getClickTag() {
        return clickTag;
    }

    public void setClickTag(int clickTag) {
        this.clickTag = clickTag;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowRightArrow() {
        return showRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        this.showRightArrow = showRightArrow;
    }

    public String getSubTitleOther() {
        return subTitleOther;
    }

    public void setSubTitleOther(String subTitleOther) {
        this.subTitleOther = subTitleOther;
    }
}
