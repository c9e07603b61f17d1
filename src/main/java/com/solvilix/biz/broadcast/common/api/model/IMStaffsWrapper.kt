package com.solvilix.biz.broadcast.common.api.model

import com.solvilix.base.http.Model

/**
 * im用户
 *
 */
data class IMStaffsWrapper(val objects: List<IMStaff> = emptyList()) : Model()
