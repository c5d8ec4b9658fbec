/*
 * Holds one share target: a string resource id for its label, a drawable resource id for its logo,
 * the ShareType reported on tap, and a followByTheme flag that makes the adapter tint the logo.
 * The constructor sets the first three, and the flag starts false until set separately.
 */
package com.tuya.onelock.uicomponet.share.bean;

public class ShareItemBean {
    public int stringId;
    public int drawableId;
    public ShareType type;

    public boolean isFollowByTheme() {
        return followByTheme;
    }

    public void setFollowByTheme(boolean followByTheme) {
        this.followByTheme = followByTheme;
    }

    public boolean followByTheme = false;

    public int getDrawableId() {
        return drawableId;
    }

    public int getStringId() {
        return stringId;
    }

    public ShareType getType() {
        return type;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }

    public void setType(ShareType type) {
        this.type = type;
    }

    public ShareItemBean(int stringId, int drawableId, ShareType type) {
        this.stringId = stringId;
        this.drawableId = drawableId;
        this.type = type;
    }
}
