/*
 * Defines the lock panel's feature tiles. EntranceItem holds one tile's id, title, icon and an
 * enabled flag that defaults to true. PanelEntrance.Item gives each tile a fixed numeric id and
 * builds the full list of tiles in grid order.
 */
package unnamed

/**
 * One tile of the lock panel's feature grid: its id, title and icon.
 */
class EntranceItem(val id: Int?, val titleRes: Int?, val iconRes: Int?, val isEnabled: Boolean = true)

/**
 * The lock panel's feature grid.
 */
object PanelEntrance {
    object Item {
        /**
         * The ids run from 1 to 8 in the order getEntrances lists the tiles; the two password
         * tiles share an icon but keep separate ids.
         */
        fun sendKeyId() = 1
        fun authManagerId() = 2
        fun keyManagerId() = 3
        fun getPasswordId() = 4
        fun passwordManagerId() = 5
        fun fingerprintManagerId() = 6
        fun cardManagerId() = 7
        fun moreMenuId() = 8

        /** The tiles in grid order, the authorization tile included. */
        fun getEntrances(isOwner: Boolean): MutableList<EntranceItem> = mutableListOf(
            EntranceItem(sendKeyId(), R.string.ty_lock_send_key, R.drawable.panel_entrance_send_key),
            EntranceItem(authManagerId(), R.string.ty_lock_auth_manager, R.drawable.panel_entrance_auth),
            EntranceItem(keyManagerId(), R.string.ty_lock_key_manager, R.drawable.panel_entrance_key),
            EntranceItem(getPasswordId(), R.string.ty_lock_get_password, R.drawable.panel_entrance_password),
            EntranceItem(passwordManagerId(), R.string.ty_lock_password_manager, R.drawable.panel_entrance_password),
            EntranceItem(fingerprintManagerId(), R.string.ty_lock_fingerprint, R.drawable.panel_entrance_fingerprint),
            EntranceItem(cardManagerId(), R.string.ty_lock_card, R.drawable.panel_entrance_card),
            EntranceItem(moreMenuId(), R.string.ty_lock_more, R.drawable.panel_entrance_more)
        )
    }
}
