/*
 * Holds a nullable list of SingleServiceBean on top of StateBase.
 */
package unnamed

import com.tuya.smart.personal.ui.base.bean.SingleServiceBean

internal class ServiceListHolder : StateBase() {
    var serviceList: List<SingleServiceBean>? = null
}
