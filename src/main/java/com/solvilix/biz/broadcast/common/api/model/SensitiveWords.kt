package com.solvilix.biz.broadcast.common.api.model

import com.solvilix.base.http.Model

/**
 * sensitive words
 * @property objects List<String> 敏感词库
 */
data class SensitiveWords(val objects: List<String> = emptyList()) : Model()
