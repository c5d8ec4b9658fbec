package unnamed

class UnlockKeys {
    companion object {
        // 设备ID的键名
        private const val devIdKey = "devId"

        // 接收账户的键名
        private const val receiveAccountKey = "receive_account"
        // 生效时间的键名
        private const val effectTimeKey = "effect_time"

        // 失效时间的键名
        private const val ineffectTimeKey = "ineffect_time"

        // 一次性密码的有效时间的键名
        private const val onceCurrentTimeKey = "once_current_time"
        // 密码类型
        private const val keyTypeKey = "key_type"

        // 错误信息的键名
        private const val errorMsgKey = "error_msg"

        // 发送密码结果的键名
        private const val sendKeyResultKey = "send_key_result"


        /**
         * Exposed only through getFirstInt, getSecondInt and getDefaultInt.
         */
        private const val FIRST_INT = 1

        private const val SECOND_INT = 2

        private const val DEFAULT_INT = 0

        /**
         * Code that writes a value and code that reads it must use the same getter. Changing a
         * string here changes the key on both sides.
         */
        fun getDevIdKey(): String = devIdKey
        fun getReceiveAccountKey(): String = receiveAccountKey
        fun getEffectTimeKey(): String = effectTimeKey
        fun getIneffectTimeKey(): String = ineffectTimeKey
        fun getOnceCurrentTimeKey(): String = onceCurrentTimeKey
        fun getKeyTypeKey(): String = keyTypeKey
        fun getErrorMsgKey(): String = errorMsgKey
        fun getSendKeyResultKey(): String = sendKeyResultKey

        fun getFirstInt(): Int = FIRST_INT
        fun getSecondInt(): Int = SECOND_INT
        fun getDefaultInt(): Int = DEFAULT_INT
    }
}
