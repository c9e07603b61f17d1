/*
 * Saves re-answer preferences through PrefStore under keys that include the user id, so each user
 * keeps separate values. A global setting is stored as an int, and a per-lesson switch is stored
 * as a boolean.
 */
package app.listening

import android.content.Context
import com.solvilix.biz.common.UserUtils
import prefs.PrefStore

/**
 * 重答相关偏好的持久化，按用户区分。
 */
object ReAnswerPrefs {
    private fun keyGlobal(context: Context?): String =
            "key_confirm_re_answer_" + UserUtils.getUserId(context)

    /**
     * The user id and lessonId are joined with no separator, so the key depends on the two values
     * written one after the other.
     */
    private fun keyPerLesson(context: Context?, lessonId: String): String =
            "key_confirm_re_answer_lesson_" + UserUtils.getUserId(context) + lessonId

    fun isLessonReAnswer(context: Context?, lessonId: String): Boolean =
            PrefStore.getBoolean(context, keyPerLesson(context, lessonId), false)

    fun setLessonReAnswer(context: Context?, on: Boolean, lessonId: String) {
        PrefStore.putBoolean(context, keyPerLesson(context, lessonId), on)
    }

    fun setReAnswerMode(context: Context?, on: Boolean) {
        // Writes only 1 or 2, so after the first call getReAnswerCount no longer returns the unset
        // value 0.
        PrefStore.putInt(context, keyGlobal(context), if (on) 1 else 2)
    }

    /**
     * 返回 0 表示未设置，1 表示开启，2 表示关闭。
     */
    fun getReAnswerCount(context: Context?): Int =
            PrefStore.getInt(context, keyGlobal(context), 0)
}
