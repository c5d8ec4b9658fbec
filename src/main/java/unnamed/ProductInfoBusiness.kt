/*
 * Builds a product info request that needs a session from a scanned device and sends it
 * asynchronously, parsing the reply into TyNewProductInfo for the listener.
 */
package unnamed

import android.text.TextUtils
import com.tuya.smart.activator.bluescan.bean.TyNewProductInfo
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.ble.api.ScanDeviceBean
import com.tuya.smart.android.network.Business

class ProductInfoBusiness: Business() {
    fun requestProductInfo(scanDeviceBean: ScanDeviceBean, listener: ResultListener<TyNewProductInfo>) {
        val apiParams = ApiParams("tuya.m.product.info.get", "1.0")
        apiParams.setSessionRequire(true)
        // productId is posted only when it is non-empty.
        if (!TextUtils.isEmpty(scanDeviceBean.getProductId())) {
            apiParams.putPostData("productId", scanDeviceBean.getProductId())
        }
        // Exactly one of mac or uuid carries a value. A non-empty mac wins and uuid is posted as
        // an empty string; otherwise uuid is posted and mac is empty. For example, a bean with
        // both set sends only its mac.
        if (!TextUtils.isEmpty(scanDeviceBean.mac)) {
            apiParams.putPostData("uuid", "")
            apiParams.putPostData("mac", scanDeviceBean.mac)
        } else {
            apiParams.putPostData("uuid", scanDeviceBean.uuid)
            apiParams.putPostData("mac", "")
        }
        asyncRequest(apiParams, TyNewProductInfo::class.java, listener)
    }

}
