package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

/** The camp API's answer; no built file reads its fields yet. */
class NoticeWrapper : Model()
