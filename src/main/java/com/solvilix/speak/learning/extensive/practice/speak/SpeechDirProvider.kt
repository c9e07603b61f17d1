/*
 * Gives the speech engine a per-user directory built by StorageUtils from the current user's id,
 * the value 1 and the "speech@soe" name.
 */
package com.solvilix.speak.learning.extensive.practice.speak

import android.content.Context
import com.solvilix.biz.common.UserUtils
import com.solvilix.biz.common.utils.StorageUtils
import app.examrecord.UserDirProvider

class SpeechDirProvider(private val context: Context) : UserDirProvider {
    override fun getUserDir2(): String {
        return StorageUtils.getUserDir(UserUtils.getUserId(context), 1, "speech@soe")
    }
}
