/*
 * Holds the string keys for passing unlock-key data such as device ID, receiving account, validity
 * times, key type, error message and send result, plus the numeric key type codes.
 */
package unnamed

class UnlockKeys {
    companion object {
        // 设备ID的键名
        const val devIdKey = "devId"

        // 接收账户的键名
        const val receiveAccountKey = "receive_account"
        // 生效时间的键名
        const val effectTimeKey = "effect_time"

        // 失效时间的键名
        const val ineffectTimeKey = "ineffect_time"

        // 一次性密码的有效时间的键名
        const val onceCurrentTimeKey = "once_current_time"
        // 密码类型
        const val keyTypeKey = "key_type"

        // 错误信息的键名
        const val errorMsgKey = "error_msg"

        // 发送密码结果的键名
        const val sendKeyResultKey = "send_key_result"


        /**
         * Also read through getLimitKeyType, getOneTimeKeyType and getPermanentKeyType.
         */
        const val limitKeyType = 1

        /**
         * Codes run 0 permanent, 1 limited, 2 one-time; 0 and 1 line up with the type argument of
         * the fingerprint add call.
         */
        const val oneTimeKeyType = 2

        const val permanentKeyType = 0

        /**
         * Each getter returns the matching const unchanged, so callers can read the same value
         * through a function.
         */
        fun getDevIdKey(): String = devIdKey
        fun getReceiveAccountKey(): String = receiveAccountKey
        fun getEffectTimeKey(): String = effectTimeKey
        fun getIneffectTimeKey(): String = ineffectTimeKey
        fun getOnceCurrentTimeKey(): String = onceCurrentTimeKey
        fun getKeyTypeKey(): String = keyTypeKey
        fun getErrorMsgKey(): String = errorMsgKey
        fun getSendKeyResultKey(): String = sendKeyResultKey

        fun getLimitKeyType(): Int = limitKeyType
        fun getOneTimeKeyType(): Int = oneTimeKeyType
        fun getPermanentKeyType(): Int = permanentKeyType
    }
}
