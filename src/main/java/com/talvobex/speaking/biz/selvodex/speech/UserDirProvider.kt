/*
 * Supplies the recordings directory for the current user by asking StorageUtils, passing the user
 * id looked up on each call and this provider's business name.
 */
package com.talvobex.speaking.biz.selvodex.speech

import android.content.Context
import com.solvilix.biz.common.UserUtils
import com.solvilix.biz.common.utils.StorageUtils
import app.examrecord.UserDirProvider as DataManager

internal class UserDirProvider(private val context: Context, private val bizName: String) : DataManager {
    override fun getUserDir2(): String {
        val userId = UserUtils.getUserId(context)
        return StorageUtils.getUserDir(
            userId,
            8,
            bizName,
        )
    }
}
