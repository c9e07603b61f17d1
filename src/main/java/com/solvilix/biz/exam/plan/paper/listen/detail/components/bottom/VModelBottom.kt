/*
 * Carries a single originalTextIds string as a Model value.
 */
package com.solvilix.biz.exam.plan.paper.listen.detail.components.bottom

import com.solvilix.base.http.Model

data class VModelBottom(val originalTextIds: String):Model()
