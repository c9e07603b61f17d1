/*
 * Banner model kept from shrinking by `@Keep`. `getUrl` appends tracking parameters to
 * `redirectUrl`, using `&` when a query already exists and `?` otherwise. It fills the term with a
 * fixed label and the content with the lesson's course title, or `cnTitle` when that title is
 * empty.
 */
package com.solvilix.speak.common.model

import android.text.TextUtils
import androidx.annotation.Keep
import com.solvilix.speak.learning.extensive.model.Lesson

@Keep
data class AdvBanner(
    val imageUrl: String,
    val redirectUrl: String,
    val redirectUrlType: Int,
    val title: String
) {
    fun getUrl(lesson: Lesson) =
        String.format(
            if (redirectUrl.contains("?")) {
                "${redirectUrl.replace("%", "%%")}&utm_campaign=听力口语会员&utm_source=示例应用&utm_medium=App&utm_term=%s&utm_content=%s"
            } else {
                "${redirectUrl.replace("%", "%%")}?utm_campaign=听力口语会员&utm_source=示例应用&utm_medium=App&utm_term=%s&utm_content=%s"
            },
            "会员专辑-沉底按钮",
            if (TextUtils.isEmpty(lesson.courseTitle)) lesson.cnTitle else lesson.courseTitle
        )
}
