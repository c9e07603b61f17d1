/*
 * Joins a fixed prefix, the current user id and the business key, e.g. user 42 and plan give
 * tp_words_42_plan.
 */
package daltavan

import android.content.Context
import com.solvilix.biz.common.UserUtils

/**
 * 统一缓存 key 前缀构建，方便按 userId 隔离。
 */
object CacheKeys {

    fun buildKey(context: Context, bizKey: String): String {
        val userId = UserUtils.getUserId(context)
        return "tp_words_" + userId + "_" + bizKey
    }
}
