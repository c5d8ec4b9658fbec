/*
 * Holds a checked flag and optional subtitle on top of StateBase.
 */
package unnamed

import android.widget.CompoundButton

class SwitchSettingItem : StateBase() {
    var checked : Boolean = false
    var subtitle : String? = null

    fun onCheckedChanged(buttonView: CompoundButton?) {

    }
}
