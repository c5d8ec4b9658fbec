/*
 * Looks up the scan service by class name through ServiceManager on first use, then passes
 * startScan's context, bundle and flow type straight to it.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.tuya.smart.activator.bluescan.ui.api.TuyaBlueScanService

object BlueScanFacade {
    private val service by lazy {
        (ServiceManager.getInstance().getService(
            TuyaBlueScanService::class.java.name
        )) as TuyaBlueScanService
    }

    fun startScan(context: Context, bundle: Bundle?, flowType: Int?) {
        service.a(context, bundle, flowType)
    }

}
