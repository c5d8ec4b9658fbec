/* Stand-in for the network-diagnosis library's settings: the targets and the screen's look. */
package com.tuya.netdiagnosis;

import android.graphics.drawable.Drawable;

import com.tuya.netdiagnosis.model.DomainPort;

public final class NetDiagnosisConfig {
    private static DomainPort[] urls = new DomainPort[0];
    private static boolean lightStatusBar;
    private static int systemBarColor;
    private static boolean supportSendEmail;

    private NetDiagnosisConfig() {
    }

    public static void setUrls(DomainPort[] domainPorts) {
        urls = domainPorts;
    }

    public static DomainPort[] getUrls() {
        return urls;
    }

    public static void setLightStatusBar(boolean light) {
        lightStatusBar = light;
    }

    public static boolean isLightStatusBar() {
        return lightStatusBar;
    }

    public static void setSystemBarColor(int color) {
        systemBarColor = color;
    }

    public static int getSystemBarColor() {
        return systemBarColor;
    }

    public static void setSupportSendEmail(boolean support) {
        supportSendEmail = support;
    }

    public static boolean isSupportSendEmail() {
        return supportSendEmail;
    }

    /** The toolbar's background; null: the theme colour. */
    public static Drawable getToolbarThemeBackground() {
        return null;
    }

    /** The back icon's drawable id; negative: the built-in icon. */
    public static int getNavigationIconRes() {
        return -1;
    }

    public static boolean getTitleCenter() {
        return true;
    }

    /** The toolbar height's dimension id; negative: wrap its content. */
    public static int getToolbarHeight() {
        return -1;
    }
}
