/*
 * Resolves the exam_rec storage directory for the current user id through StorageUtils.
 */
package app.examrecord

import android.content.Context
import com.solvilix.biz.common.UserUtils
import com.solvilix.biz.common.utils.StorageUtils

/**
 * [UserDirProvider] 的实现，返回 exam_rec 用户目录
 *
 * @see UserDirProvider
 */
class ExamRecordDirProvider(private val context: Context) : UserDirProvider {
    /**
     * Recomputed on every call, so a change of user id is picked up.
     */
    override fun getUserDir2(): String =
        StorageUtils.getUserDir(UserUtils.getUserId(context), 8, "exam_rec")
}
