/*
 * Plain holder of one opening-mode row; each field is set and read unchanged, with no check on the
 * codes.
 */
package com.tuya.smart.manager.bean;

/**
 * A door-opening mode as the opening-mode lists show it: its pwdType, icon and title, whether
 * the lock supports it (pwdEnable), its pwdStatus (0 not set, 1 updating, 2 set, 3 failed) and,
 * for a door card, the card's name.
 */
public class OpenModeBean {
    private int pwdType;
    private int icon;
    private String title;
    /**
     * Defaults to false, so a new bean reads as unsupported until it is set.
     */
    private boolean pwdEnable;
    /**
     * Reads 0 until set, so a fresh bean shows as "not set". Values outside 0 to 3 are not
     * rejected.
     */
    private int pwdStatus;
    /**
     * Stays null unless set, which is the case for every mode but a door card.
     */
    private String doorCardName;

    public int getPwdType() {
        return pwdType;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPwdEnable() {
        return pwdEnable;
    }

    public void setPwdEnable(boolean pwdEnable) {
        this.pwdEnable = pwdEnable;
    }

    public int getPwdStatus() {
        return pwdStatus;
    }

    public void setPwdStatus(int pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public String getDoorCardName() {
        return doorCardName;
    }

    public void setDoorCardName(String doorCardName) {
        this.doorCardName = doorCardName;
    }

}
