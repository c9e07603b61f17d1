/*
 * Holds two volatile process-wide re-answer flags; reset() clears the user override back to null
 * and switches the mode off.
 */
package app.listening

/**
 * 重答相关的全局状态标记。
 */
class ReAnswerFlags {
    companion object {
        /** 是否处于主动重答模式 */
        @Volatile
        private var reAnswerEnabled: Boolean = false

        /** 用户偏好覆盖，未设置时为 null */
        @Volatile
        private var reAnswerOverride: Boolean? = null

        @JvmStatic
        fun reset() {
            reAnswerOverride = null
            reAnswerEnabled = false
        }
    }
}
