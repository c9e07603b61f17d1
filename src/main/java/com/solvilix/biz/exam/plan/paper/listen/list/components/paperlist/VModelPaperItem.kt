/*
 * Carries one paper's id, title label and hint-visibility flag as a Model.
 */
package com.solvilix.biz.exam.plan.paper.listen.list.components.paperlist

import com.solvilix.base.http.Model

data class VModelPaperItem(var paperId: String, val paperTitleLabel: String, val paperHintVisible: Boolean) :
    Model()
