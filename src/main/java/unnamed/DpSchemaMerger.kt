/*
 * Converts dp values in both directions between code keys and id keys through a device's
 * SchemaBean map; LinkedHashMap keeps the input's iteration order in each result.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.tuya.smart.android.device.bean.SchemaBean

/**
 * Joins dp codes with a device's dp schema (by code).
 */
object DpSchemaMerger {
    /** The values of the codes the schema holds, keyed by their dp id; other codes are dropped. */
    @JvmStatic
    fun <V> merge(byCode: Map<String, V>, schemas: Map<String, SchemaBean?>?): Map<String, V> {
        val byId = LinkedHashMap<String, V>()
        for ((code, value) in byCode) {
            // A null schema map, or a missing or null entry, skips the code. For example,
            // {"switch":true} with code "switch" at id "1" gives {"1":true}; two codes at one id
            // keep the later value.
            val schema = schemas?.get(code) ?: continue
            byId[schema.id] = value
        }
        return byId
    }

    /** A dp report (JSON object keyed by dp id) as values keyed by dp code; ids the schema lacks are dropped. */
    @JvmStatic
    fun convertIdToCodeMap(dpStr: String?, schemas: Map<String, SchemaBean>?): Map<String, Any> {
        val codes = LinkedHashMap<String, Any>()
        // A null dpStr returns the empty map before any parsing.
        val ids = JSON.parseObject(dpStr ?: return codes)
        for (schema in schemas?.values ?: emptyList()) {
            // A null value in the report is skipped by let, while DpCodeParser copies a present
            // key even when its value is null.
            ids[schema.id]?.let { codes[schema.code] = it }
        }
        return codes
    }
}
