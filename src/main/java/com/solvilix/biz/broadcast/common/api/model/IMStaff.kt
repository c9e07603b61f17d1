/*
 * One staff entry; type defaults to 1, the rest to empty strings.
 */
package com.solvilix.biz.broadcast.common.api.model

import com.solvilix.base.http.Model

data class IMStaff(
    val courseId: String = "",
    val role: String = "",
    val type: Int = 1,
    val userId: String = ""
) : Model()
