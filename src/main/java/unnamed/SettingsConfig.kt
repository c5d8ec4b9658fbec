/*
 * Gathers in one companion object the string keys for the entries of a device settings list,
 * together with a set of fixed Float size values. Each public property has a custom getter that
 * returns a private constant, so callers read values but cannot change them. Callers use the keys
 * to identify list entries, and the sizes to lay them out, instead of repeating literals.
 */
package unnamed

class SettingsConfig {

    /**
     * Because the values are exposed through getters rather than as const, they cannot be used as
     * annotation arguments. From Java they are read as SettingsConfig.Companion.getHeaderKey() and
     * so on.
     */
    companion object {
        private const val HEADER_KEY = "header"
        private const val DEVICE_INFO_KEY = "device_info"
        private const val GROUP_EDIT_DEVICES_KEY = "group_edit_devices"
        private const val SUB_DEVICE_MIGRATE_KEY = "sub_device_migrate"
        private const val DEVICE_NET_INFO_KEY = "device_net_info"
        private const val SCENE_AUTOMATION_KEY = "scene_and_automation"
        /**
         * This value uses a hyphen while the other keys use underscores; code comparing keys must
         * use thirdPartyControlKey rather than retyping the text.
         */
        private const val THIRD_PARTY_CONTROL_KEY = "third-party_control"
        /**
         * The stored text is "off_line_warn", which is spelled differently from the constant's
         * name, so lookups should go through offlineWarnKey.
         */
        private const val OFFLINE_WARN_KEY = "off_line_warn"
        private const val DEVICE_FROM_KEY = "device_from"
        private const val BIND_MULTI_CONTROL_KEY = "bind_multi_control_link"
        private const val SYNC_CONTROL_KEY = "sync_control"
        private const val PANEL_SHARE_KEY = "panel_share_group_or_device"
        private const val CREATE_GROUP_KEY = "group_create"
        private const val LINK_DEVICE_KEY = "link_device"
        private const val CHECK_NETWORK_KEY = "check_device_network"
        private const val HELP_FEEDBACK_KEY = "help_and_feedback"
        private const val ADD_ICON_KEY = "add_icon_to_home_screen"
        private const val FIRMWARE_UPDATE_KEY = "check_firmware_update"
        private const val SECTION_OTHER_KEY = "section_other"
        private const val FOOTER_KEY = "footer"
        private const val EMPTY_KEY = "empty"
        private const val H5_KEY = "got_h5"
        private const val INFRARED_SUB_DEVICE_KEY = "show_infrared_gateway_sub_device"

        /**
         * It has a getter like the keys above, cloudActivationKey, listed separately from them.
         */
        private const val CONNECT_CLOUD_ACTIVATION_KEY = "connect_cloud_activation"

        /**
         * Each key getter returns its constant unchanged; for example, headerKey gives "header"
         * and emptyKey gives "empty".
         */
        val addIconKey: String
            get() = ADD_ICON_KEY

        val cloudActivationKey: String
            get() = CONNECT_CLOUD_ACTIVATION_KEY

        val deviceNetInfoKey: String
            get() = DEVICE_NET_INFO_KEY

        val deviceFromKey: String
            get() = DEVICE_FROM_KEY

        val deviceInfoKey: String
            get() = DEVICE_INFO_KEY

        val linkDeviceKey: String
            get() = LINK_DEVICE_KEY

        val emptyKey: String
            get() = EMPTY_KEY

        val helpFeedbackKey: String
            get() = HELP_FEEDBACK_KEY

        val groupCreateKey: String
            get() = CREATE_GROUP_KEY

        val h5Key: String
            get() = H5_KEY

        val headerKey: String
            get() = HEADER_KEY

        val groupEditDevicesKey: String
            get() = GROUP_EDIT_DEVICES_KEY

        val bindMultiControlKey: String
            get() = BIND_MULTI_CONTROL_KEY

        val checkNetworkKey: String
            get() = CHECK_NETWORK_KEY

        val offlineWarnKey: String
            get() = OFFLINE_WARN_KEY

        val firmwareUpdateKey: String
            get() = FIRMWARE_UPDATE_KEY

        val sectionOtherKey: String
            get() = SECTION_OTHER_KEY

        val footerKey: String
            get() = FOOTER_KEY

        val sceneAutomationKey: String
            get() = SCENE_AUTOMATION_KEY

        val panelShareKey: String
            get() = PANEL_SHARE_KEY

        val infraredSubDeviceKey: String
            get() = INFRARED_SUB_DEVICE_KEY

        val subDeviceMigrateKey: String
            get() = SUB_DEVICE_MIGRATE_KEY

        val syncControlKey: String
            get() = SYNC_CONTROL_KEY

        val thirdPartyControlKey: String
            get() = THIRD_PARTY_CONTROL_KEY


        /**
         * The size getters return bare Float numbers, and no unit conversion is applied here; a
         * caller that needs pixels must convert the value itself.
         */
        val hairline: Float
            get() = 1.0F
        val captionSize: Float
            get() = 15F
        val bodySize: Float
            get() = 16F
        val subtitleSize: Float
            get() = 17F
        val smallTitleSize: Float
            get() = 18F

        /**
         * titleSize and largeTitleSize both return 21F, but they are separate getters, so changing
         * one leaves the other at 21F.
         */
        val titleSize: Float
            get() = 21F

        val largeTitleSize: Float
            get() = 21F
        val headingSize: Float
            get() = 24F
        val displaySize: Float
            get() = 27F
        val iconSize: Float
            get() = 30F
        val bigIconSize: Float
            get() = 32F
        val heroSize: Float
            get() = 33f

        /**
         * The margin and padding values rise in steps of 3, from 36F for marginSmall to 51F for
         * paddingLarge.
         */
        val marginSmall: Float
            get() = 36F
        val marginMedium: Float
            get() = 39F
        val marginLarge: Float
            get() = 42F
        val paddingSmall: Float
            get() = 45F
        val paddingMedium: Float
            get() = 48F
        val paddingLarge: Float
            get() = 51F

        /**
         * These getters return fixed numbers in the same way; for example, cardHeight gives 54F
         * and footerHeight gives 66F.
         */
        val cardHeight: Float
            get() = 54F
        val rowSpacing: Float
            get() = 55F
        val dividerHeight: Float
            get() = 57f
        val avatarSize: Float
            get() = 60F
        val buttonHeight: Float
            get() = 61F
        val sectionSpacing: Float
            get() = 63F
        val footerHeight: Float
            get() = 66F
    }
}
