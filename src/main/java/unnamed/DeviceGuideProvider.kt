/*
 * Supplies the device-adding guide with per-link-mode button text, tips, icon, help and video
 * URLs, and lead steps, all read from the category bean that GuideManager holds. Every getter
 * fetches the bean again on each call, so the results follow whatever GuideManager holds at that
 * moment. The getters test type against ScanConfigType values in a fixed order and return the
 * first match; a missing bean, a missing display config or an unmatched type yields "".
 * getLeadSteps reads the bean's link modes rather than the display config, and hasLeadSteps and
 * isLeadSkipped build on it.
 */
package unnamed

import android.text.TextUtils

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.DeviceTypeConfigBean
import com.tuya.smart.activator.guide.api.bean.LinkModeStepBean
import com.tuya.smart.activator.ui.kit.utils.fileprovider.ResetDataProvider

import java.util.Collections

class DeviceGuideProvider : ResetDataProvider {
    /**
     * For EZ, AP, QC, WN and QC_NO_WIFI, a non-empty confirm tip overrides the add-button text;
     * the other modes return only the button text. For example, EZ with button text "Next" and
     * confirm tip "OK" returns "OK"; with an empty confirm tip it returns "Next".
     */
    override fun getAddButtonText(type: Int): String {
        val categoryLevelThirdBean: CategoryLevelThirdBean? = GuideManager.getCategoryBean()
        if (categoryLevelThirdBean != null) {
            val deviceTypeConfigBean: DeviceTypeConfigBean? = categoryLevelThirdBean.getDisplay()
            // A missing display config returns "" here even when the bean has link modes;
            // getLeadSteps is not affected by it.
            if (deviceTypeConfigBean == null) return ""
            // The branches are checked in this order, and the first type that matches decides the
            // result.
            if (type == ScanConfigType.EZ.getType()) {
                var result = ""
                // Start from the button text; if it is null, result stays "".
                deviceTypeConfigBean.getEzAddBtText()?.let {
                    result = it
                }
                // isEmpty rejects both null and "", and the let repeats the null check because the
                // getter is called a second time.
                if (!TextUtils.isEmpty(deviceTypeConfigBean.getEzTipConfirm())) {
                    deviceTypeConfigBean.getEzTipConfirm()?.let {
                        result = it
                    }
                }
                return result
            }
            if (type == ScanConfigType.AP.getType()) {
                var result = ""
                deviceTypeConfigBean.getApAddBtText()?.let {
                    result = it
                }
                if (!TextUtils.isEmpty(deviceTypeConfigBean.getApTipConfirm())) {
                    deviceTypeConfigBean.getApTipConfirm()?.let {
                        result = it
                    }
                }
                return result
            }
            if (type == ScanConfigType.ZIGSUB.getType()) {
                // ZIGSUB, like NB, GPRS, BT, SUB433 and QRCODE, has no confirm-tip override.
                return deviceTypeConfigBean.getZigsubAddBtText() ?: ""
            }
            if (type == ScanConfigType.QC.getType()) {
                var result = ""
                deviceTypeConfigBean.getQcAddBtText()?.let {
                    result = it
                }
                if (!TextUtils.isEmpty(deviceTypeConfigBean.getQcTipConfirm())) {
                    deviceTypeConfigBean.getQcTipConfirm()?.let {
                        result = it
                    }
                }
                return result
            }
            if (type == ScanConfigType.NB.getType()) {
                return deviceTypeConfigBean.getNbAddBtText() ?: ""
            }
            if (type == ScanConfigType.GPRS.getType()) {
                return deviceTypeConfigBean.getGprsAddBtText() ?: ""
            }
            if (type == ScanConfigType.BT.getType()) {
                return deviceTypeConfigBean.getBtAddBtText() ?: ""
            }
            // WN reads the Wc-prefixed fields.
            if (type == ScanConfigType.WN.getType()) {
                var result = ""
                deviceTypeConfigBean.getWcAddBtText()?.let {
                    result = it
                }
                if (!TextUtils.isEmpty(deviceTypeConfigBean.getWcTipConfirm())) {
                    deviceTypeConfigBean.getWcTipConfirm()?.let {
                        result = it
                    }
                }
                return result
            }
            if (type == ScanConfigType.SUB433.getType()) {
                return deviceTypeConfigBean.getSub433AddBtText() ?: ""
            }
            if (type == ScanConfigType.QRCODE.getType()) {
                return deviceTypeConfigBean.getQrAddBtText() ?: ""
            }
            // QC_NO_WIFI reads the Qccellular fields and gets the same confirm-tip override as EZ.
            if (type == ScanConfigType.QC_NO_WIFI.getType()) {
                var result = ""
                deviceTypeConfigBean.getQccellularAddBtText()?.let {
                    result = it
                }
                if (!TextUtils.isEmpty(deviceTypeConfigBean.getQccellularTipConfirm())) {
                    deviceTypeConfigBean.getQccellularTipConfirm()?.let {
                        result = it
                    }
                }
                return result
            }
        }
        // Reached when there is no bean or when type matches none of the branches.
        return ""
    }

    /**
     * Uses the same dispatch as getAddButtonText with one tip field per mode, and a null field
     * becomes "".
     */
    override fun getTip(type: Int): String {
        val categoryLevelThirdBean: CategoryLevelThirdBean? = GuideManager.getCategoryBean()
        if (categoryLevelThirdBean != null) {
            val deviceTypeConfigBean: DeviceTypeConfigBean? = categoryLevelThirdBean.getDisplay()
            if (deviceTypeConfigBean == null) return ""
            if (type == ScanConfigType.EZ.getType()) {
                return deviceTypeConfigBean.getEzTip() ?: ""
            }
            if (type == ScanConfigType.AP.getType()) {
                return deviceTypeConfigBean.getApTip() ?: ""
            }
            if (type == ScanConfigType.ZIGSUB.getType()) {
                return deviceTypeConfigBean.getZigsubTip() ?: ""
            }
            if (type == ScanConfigType.QC.getType()) {
                return deviceTypeConfigBean.getQcTip() ?: ""
            }
            if (type == ScanConfigType.NB.getType()) {
                return deviceTypeConfigBean.getNbTip() ?: ""
            }
            if (type == ScanConfigType.GPRS.getType()) {
                return deviceTypeConfigBean.getGprsTip() ?: ""
            }
            if (type == ScanConfigType.BT.getType()) {
                return deviceTypeConfigBean.getBtTip() ?: ""
            }
            // WN again maps to the Wc field.
            if (type == ScanConfigType.WN.getType()) {
                return deviceTypeConfigBean.getWcTip() ?: ""
            }
            if (type == ScanConfigType.SUB433.getType()) {
                return deviceTypeConfigBean.getSub433Tip() ?: ""
            }
            if (type == ScanConfigType.QRCODE.getType()) {
                return deviceTypeConfigBean.getQrTip() ?: ""
            }
            if (type == ScanConfigType.QC_NO_WIFI.getType()) {
                return deviceTypeConfigBean.getQccellularTip() ?: ""
            }
        }
        return ""
    }

    /**
     * Mirrors getTip, reading the icon-URL field for each mode.
     */
    override fun getTipIconUrl(type: Int): String {
        val categoryLevelThirdBean: CategoryLevelThirdBean? = GuideManager.getCategoryBean()
        if (categoryLevelThirdBean != null) {
            val deviceTypeConfigBean: DeviceTypeConfigBean? = categoryLevelThirdBean.getDisplay()
            if (deviceTypeConfigBean == null) return ""
            if (type == ScanConfigType.EZ.getType()) {
                return deviceTypeConfigBean.getEzTipIconUrl() ?: ""
            }
            if (type == ScanConfigType.AP.getType()) {
                return deviceTypeConfigBean.getApTipIconUrl() ?: ""
            }
            if (type == ScanConfigType.ZIGSUB.getType()) {
                return deviceTypeConfigBean.getZigsubTipIconUrl() ?: ""
            }
            if (type == ScanConfigType.QC.getType()) {
                return deviceTypeConfigBean.getQcTipIconUrl() ?: ""
            }
            if (type == ScanConfigType.NB.getType()) {
                return deviceTypeConfigBean.getNbTipIconUrl() ?: ""
            }
            if (type == ScanConfigType.GPRS.getType()) {
                return deviceTypeConfigBean.getGprsTipIconUrl() ?: ""
            }
            if (type == ScanConfigType.BT.getType()) {
                return deviceTypeConfigBean.getBtTipIconUrl() ?: ""
            }
            if (type == ScanConfigType.WN.getType()) {
                return deviceTypeConfigBean.getWcTipIconUrl() ?: ""
            }
            if (type == ScanConfigType.SUB433.getType()) {
                return deviceTypeConfigBean.getSub433TipIconUrl() ?: ""
            }
            if (type == ScanConfigType.QRCODE.getType()) {
                return deviceTypeConfigBean.getQrTipIconUrl() ?: ""
            }
            if (type == ScanConfigType.QC_NO_WIFI.getType()) {
                return deviceTypeConfigBean.getQccellularTipIconUrl() ?: ""
            }
        }
        return ""
    }

    /**
     * Mirrors getTip, reading the help-URL field for each mode.
     */
    override fun getHelpUrl(type: Int): String {
        val categoryLevelThirdBean: CategoryLevelThirdBean? = GuideManager.getCategoryBean()
        if (categoryLevelThirdBean != null) {
            val deviceTypeConfigBean: DeviceTypeConfigBean? = categoryLevelThirdBean.getDisplay()
            if (deviceTypeConfigBean == null) return ""
            if (type == ScanConfigType.EZ.getType()) {
                return deviceTypeConfigBean.getEzHelpUrl() ?: ""
            }
            if (type == ScanConfigType.AP.getType()) {
                return deviceTypeConfigBean.getApHelpUrl() ?: ""
            }
            if (type == ScanConfigType.ZIGSUB.getType()) {
                return deviceTypeConfigBean.getZigsubHelpUrl() ?: ""
            }
            if (type == ScanConfigType.QC.getType()) {
                return deviceTypeConfigBean.getQcHelpUrl() ?: ""
            }
            if (type == ScanConfigType.NB.getType()) {
                return deviceTypeConfigBean.getNbHelpUrl() ?: ""
            }
            if (type == ScanConfigType.GPRS.getType()) {
                return deviceTypeConfigBean.getGprsHelpUrl() ?: ""
            }
            if (type == ScanConfigType.BT.getType()) {
                return deviceTypeConfigBean.getBtHelpUrl() ?: ""
            }
            if (type == ScanConfigType.WN.getType()) {
                return deviceTypeConfigBean.getWcHelpUrl() ?: ""
            }
            if (type == ScanConfigType.SUB433.getType()) {
                return deviceTypeConfigBean.getSub433HelpUrl() ?: ""
            }
            if (type == ScanConfigType.QRCODE.getType()) {
                return deviceTypeConfigBean.getQrHelpUrl() ?: ""
            }
            if (type == ScanConfigType.QC_NO_WIFI.getType()) {
                return deviceTypeConfigBean.getQccellularHelpUrl() ?: ""
            }
        }
        return ""
    }

    /**
     * Walks the link modes in list order and returns the lead list of the first entry whose
     * linkMode equals type. No display config is needed here.
     */
    override fun getLeadSteps(type: Int): List<LinkModeStepBean> {
        val categoryLevelThirdBean: CategoryLevelThirdBean? = GuideManager.getCategoryBean()
        if (categoryLevelThirdBean != null) {
            val linkModes = categoryLevelThirdBean.getLinkModes()
            if (linkModes != null) {
                for (i in linkModes.indices) {
                    val linkModeBean = linkModes[i]
                    if (linkModeBean.getLinkMode() == type) {
                        return linkModeBean.getLeadList()
                    }
                }
            }
        }
        // Returned when there is no bean, no link-mode list or no matching mode.
        return Collections.emptyList()
    }

    /**
     * Mirrors getTip, reading the video-URL field for each mode.
     */
    override fun getVideoUrl(type: Int): String {
        val categoryLevelThirdBean: CategoryLevelThirdBean? = GuideManager.getCategoryBean()
        if (categoryLevelThirdBean != null) {
            val deviceTypeConfigBean: DeviceTypeConfigBean? = categoryLevelThirdBean.getDisplay()
            if (deviceTypeConfigBean == null) return ""
            if (type == ScanConfigType.EZ.getType()) {
                return deviceTypeConfigBean.getEzVideoUrl() ?: ""
            }
            if (type == ScanConfigType.AP.getType()) {
                return deviceTypeConfigBean.getApVideoUrl() ?: ""
            }
            if (type == ScanConfigType.ZIGSUB.getType()) {
                return deviceTypeConfigBean.getZigsubVideoUrl() ?: ""
            }
            if (type == ScanConfigType.QC.getType()) {
                return deviceTypeConfigBean.getQcVideoUrl() ?: ""
            }
            if (type == ScanConfigType.NB.getType()) {
                return deviceTypeConfigBean.getNbVideoUrl() ?: ""
            }
            if (type == ScanConfigType.GPRS.getType()) {
                return deviceTypeConfigBean.getGprsVideoUrl() ?: ""
            }
            if (type == ScanConfigType.BT.getType()) {
                return deviceTypeConfigBean.getBtVideoUrl() ?: ""
            }
            if (type == ScanConfigType.WN.getType()) {
                return deviceTypeConfigBean.getWcVideoUrl() ?: ""
            }
            if (type == ScanConfigType.SUB433.getType()) {
                return deviceTypeConfigBean.getSub433VideoUrl() ?: ""
            }
            if (type == ScanConfigType.QRCODE.getType()) {
                return deviceTypeConfigBean.getQrVideoUrl() ?: ""
            }
            if (type == ScanConfigType.QC_NO_WIFI.getType()) {
                return deviceTypeConfigBean.getQccellularVideoUrl() ?: ""
            }
        }
        return ""
    }

    /**
     * Returns false without a bean; otherwise true only when the matching link mode has a
     * non-empty lead list.
     */
    override fun hasLeadSteps(type: Int): Boolean {
        val categoryBean: CategoryLevelThirdBean? = GuideManager.getCategoryBean()
        return if (categoryBean == null) false else !getLeadSteps(type).isEmpty()
    }

    /**
     * Returns true when there is no bean, when lead is disabled, or when the type has no steps.
     * With lead enabled and a bean present, the result is the opposite of hasLeadSteps.
     */
    override fun isLeadSkipped(type: Int): Boolean {
        val categoryBean: CategoryLevelThirdBean? = GuideManager.getCategoryBean()
        return if (categoryBean == null || !categoryBean.isEnableLead()) {
            true
        } else {
            getLeadSteps(type).isEmpty()
        }
    }

    companion object
}
