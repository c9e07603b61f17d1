package com.solvilix.core.apm.webview.blankchecker

import androidx.annotation.Keep

/**
 * 白屏检测结果
 */
@Keep
data class BlankCheckResult(
    val firstBlankCheck: Boolean,        // 第一次空白检测结果
    val secondBlankCheck: Boolean,       // 第二次空白检测结果
    val networkResults: List<NetworkDetectResult>,  // 网络请求检测结果
    val firstCheckTime: Long,            // 第一次空白检测耗时(ms)
    val networkCheckTime: Long,          // 网络请求检测耗时(ms)
    val secondCheckTime: Long,           // 第二次空白检测耗时(ms)
    val url: String,                     // 页面URL
    val errorMsg: String? = null,        // 错误信息
    val consoleMsg: String? = null,      // 控制台日志
    val renderProcessMsg: String? = null, // 渲染进程日志
    val firstCheckScreenshot: String? = null,   // 第一次检测时的截图URL
    val secondCheckScreenshot: String? = null   // 第二次检测时的截图URL
) {
    /**
     * 网络请求检测结果
     * @param url 请求URL
     * @param success 是否成功
     * @param duration 请求耗时(ms)
     * @param errorMessage 错误信息
     */
    @Keep
    data class NetworkDetectResult(
        val url: String,
        val success: Boolean,
        val duration: Long,
        val errorMessage: String? = null
    )
}
