/*
 * Supplies a UserDirProvider path that StorageUtils builds from the user id, a fixed number and
 * "chat", recomputed on every call.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import android.content.Context
import com.solvilix.biz.common.UserUtils
import com.solvilix.biz.common.utils.StorageUtils
import app.examrecord.UserDirProvider

// 提供当前用户目录下的 chat 子目录
class ChatDirProvider(private val context: Context) : UserDirProvider {

    override fun getUserDir2(): String = StorageUtils.getUserDir(
        UserUtils.getUserId(context),
        8,
        "chat"
    )
}
