/*
 * Holds the pairing flow's state in static fields shared across the whole process, so each screen
 * of the flow reads what earlier screens set. clear() resets the category, the gateway and the
 * one-lock flag. It leaves restartFlag and configType as they were.
 */
package unnamed;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

/**
 * The add-device flow in progress: the category being paired, the gateway it joins, and whether
 * it runs for the one-lock mode.
 */
public final class ActivatorConfigCache {
    /**
     * Null until set, and null again after clear().
     */
    private static CategoryLevelThirdBean levelThirdBean;
    private static String gatewayId;
    private static boolean oneLockMode;
    /** Set while the Wi-Fi choice screen was opened again to retry a pairing. */
    private static boolean restartFlag;
    /**
     * Set through setConfigType; clear() does not reset it.
     */
    private static ConfigModeEnum configType;

    private ActivatorConfigCache() {
    }

    public static CategoryLevelThirdBean getLevelThirdBean() {
        return levelThirdBean;
    }

    public static void setLevelThirdBean(CategoryLevelThirdBean bean) {
        levelThirdBean = bean;
    }

    public static String getGatewayId() {
        return gatewayId;
    }

    public static void setGatewayId(String id) {
        gatewayId = id;
    }

    public static boolean isOneLockMode() {
        return oneLockMode;
    }

    public static void setOneLockMode(boolean mode) {
        oneLockMode = mode;
    }

    public static void setRestartFlag(boolean flag) {
        restartFlag = flag;
    }

    public static void setConfigType(ConfigModeEnum type) {
        configType = type;
    }

    /** Whether the category being paired is the BLE gateway ("wf_bm_wgb"). */
    public static boolean isWgbGateway() {
        // Null-safe: with no category set this returns false. The category comparison is exact and
        // case-sensitive.
        return levelThirdBean != null && "wf_bm_wgb".equals(levelThirdBean.getCategory());
    }

    public static void clear() {
        levelThirdBean = null;
        gatewayId = null;
        oneLockMode = false;
    }
}
