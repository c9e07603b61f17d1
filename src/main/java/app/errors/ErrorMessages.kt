/*
 * Turns a Throwable into a short Chinese message for users and can show it as a toast.
 * toErrorMessage holds all the logic. The four one-line aliases and showError all call it, so a
 * change to its chain changes every caller.
 */
package app.errors

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

/**
 * error toast 处理
 */
object ErrorMessages {

    /**
     * 将 [e] 转换为错误描述
     */
    @JvmStatic
    fun toErrorMessage(e: Throwable?): String? {
        // A null throwable gives null, which showError treats as nothing to show.
        if (e == null) return null
        val message = e.message
        // Branch order decides the result. A network error always gets the connection-failed text.
        // Otherwise a 4xx code with a non-empty message returns that message, so the fixed
        // per-code texts are reached only when the message is empty. For example, 404 with message
        // "x" gives "x", but 404 with "" gives the 404 text.
        return if (NetworkErrors.isNetworkError(e)) {
            "网络连接失败请重试～"

        } else if (!TextUtils.isEmpty(message) && NetworkErrors.getHttpCode(e) in 400..499) {
            // 400~499 的错误, 直接展示 msg
            message

        } else if (NetworkErrors.isHttpCode(e, 400)) {
            "错误请求"
        } else if (NetworkErrors.isHttpCode(e, 401)) {
            "未授权"
        } else if (NetworkErrors.isHttpCode(e, 403)) {
            "禁止"
        } else if (NetworkErrors.isHttpCode(e, 404)) {
            "未找到"
        } else if (NetworkErrors.isHttpCode(e, 405)) {
            "方法未允许"
        } else if (NetworkErrors.isHttpCode(e, 406)) {
            "无法访问"
        } else if (NetworkErrors.isHttpCode(e, 407)) {
            "代理服务器认证要求"
        } else if (NetworkErrors.isHttpCode(e, 408)) {
            "请求超时"
        } else if (NetworkErrors.isHttpCode(e, 409)) {
            "冲突"
        } else if (NetworkErrors.isHttpCode(e, 410)) {
            "已经不存在"
        } else if (NetworkErrors.isHttpCode(e, 411)) {
            "需要数据长度"
        } else if (NetworkErrors.isHttpCode(e, 412)) {
            "先决条件错误"
        } else if (NetworkErrors.isHttpCode(e, 413)) {
            "请求实体过大"
        } else if (NetworkErrors.isHttpCode(e, 414)) {
            "请求URI过长"
        } else if (NetworkErrors.isHttpCode(e, 415)) {
            "不支持的媒体格式"
        } else if (NetworkErrors.isHttpCode(e, 416)) {
            "请求范围无法满足"
        } else if (NetworkErrors.isHttpCode(e, 417)) {
            "期望失败"
        } else if (NetworkErrors.isHttpCode(e, 418)) {
            "服务器拒绝服务"
        } else if (NetworkErrors.isHttpCode(e, 421)) {
            "连接过多"
        } else if (NetworkErrors.isHttpCode(e, 422)) {
            "语义错误，无法响应"
        } else if (NetworkErrors.isHttpCode(e, 423)) {
            "当前资源被锁定"
        } else if (NetworkErrors.isHttpCode(e, 424)) {
            "当前请求失败"
        } else if (NetworkErrors.isHttpCode(e, 425)) {
            "无需集合"
        } else if (NetworkErrors.isHttpCode(e, 426)) {
            "客户端应当切换到TLS/1.0"
        } else if (NetworkErrors.isHttpCode(e, 428)) {
            "发送条件请求"
        } else if (NetworkErrors.isHttpCode(e, 429)) {
            "请求过多"
        } else if (NetworkErrors.isHttpCode(e, 431)) {
            "请求头太大"
        } else if (NetworkErrors.isHttpCode(e, 449)) {
            "需要重试"
        } else if (NetworkErrors.isHttpCode(e, 451)) {
            "因法律原因不可用"
        } else if (NetworkErrors.getHttpCode(e) in 500..599) {
            "服务器错误"

        } else {
            // Reached for codes outside 400–599, and for a 4xx without its own entry, such as 430,
            // when the message is empty.
            null
        }
    }

    /**
     * This function and the next three are plain aliases of toErrorMessage and give identical
     * results.
     */
    @JvmStatic
    fun of(e: Throwable?): String? = toErrorMessage(e)

    @JvmStatic
    fun fromException(e: Throwable?): String? = toErrorMessage(e)

    @JvmStatic
    fun getMessage(e: Throwable?): String? = toErrorMessage(e)

    @JvmStatic
    fun messageOf(e: Throwable?): String? = toErrorMessage(e)

    /**
     * 展示 error toast
     */
    @JvmStatic
    fun showError(context: Context, e: Throwable?): Boolean {
        // Returns true only when a message was found and the short toast was shown; for null input
        // or an unmapped error nothing is displayed.
        val message = toErrorMessage(e)
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            return true
        }
        return false
    }
}
