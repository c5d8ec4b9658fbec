/*
 * Chooses a local or a remote panel-more item source on each load, and uses the local one only
 * when the app's assets hold a config file with a non-empty deviceDetail list. The chosen source
 * receives the device parameters first and then fetches items into the caller's callback.
 */
package unnamed

import android.content.Context

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONReader
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.tuya.smart.panel.usecase.panelmore.data.IPanelMoreRepository
import com.tuya.smart.panel.usecase.panelmore.data.source.IPanelMoreSource
import com.tuya.smart.uispec.list.bean.IUIItemBean

import java.io.InputStreamReader

open class PanelMoreRepositoryImpl : IPanelMoreRepository {

    private val configFileName = "configList.json"
    private val deviceDetailKey = "deviceDetail"

    private var useLocalSource = true

    private lateinit var mContext: Context

    private lateinit var iPanelMoreSource: IPanelMoreSource

    override fun loadItems(ctx: Context, devId: String, productId: String?, uuid: String?, callback: ITuyaResultCallback<List<IUIItemBean>>?) {
        // The context must be stored first, because hasLocalConfig reads the assets through it.
        this.mContext = ctx
        this.iPanelMoreSource = if (hasLocalConfig() && useLocalSource) {
            LocalPanelMoreSource(ctx)
        } else {
            RemotePanelMoreSource(ctx)
        }
        iPanelMoreSource.setParams(devId, productId, uuid)
        iPanelMoreSource.fetchItems(callback)
    }

    open fun hasLocalConfig() : Boolean {
        try {
            val inputStream = mContext.assets.open(configFileName)
            val isr = InputStreamReader(inputStream, "utf-8")
            val reader = JSONReader(isr)
            val string = reader.readString()

            val configListJSONObject = JSON.parseObject(string)
            val deviceDetail = configListJSONObject.getString(deviceDetailKey)
            val deviceDetails = JSON.parseArray(deviceDetail, PanelMoreConfigBean::class.java)

            // Any failure, such as a missing file, a missing key or invalid JSON, makes this
            // false, so loading falls back to the remote source.
            return deviceDetails.size > 0
        } catch (e: Exception) {
            return false
        }
    }
}
