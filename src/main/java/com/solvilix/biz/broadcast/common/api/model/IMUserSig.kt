package com.solvilix.biz.broadcast.common.api.model

import com.solvilix.base.http.Model

/**
 * IM userSig
 * @property userSig String userSig
 */
data class IMUserSig(val userSig: String = ""): Model()
