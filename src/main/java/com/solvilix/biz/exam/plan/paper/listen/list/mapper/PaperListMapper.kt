/*
 * Maps each paper, in the wrapper's order, to its id and title; the third field is always false
 * here.
 */
package com.solvilix.biz.exam.plan.paper.listen.list.mapper

import com.solvilix.biz.exam.plan.common.api.model.PaperListWrapper
import com.solvilix.biz.exam.plan.paper.listen.list.components.paperlist.VModelPaperItem

/** A set's papers as list rows; the papers carry no practice state, so no hint shows. */
object PaperListMapper {

    fun map(wrapper: PaperListWrapper): List<VModelPaperItem> =
        wrapper.objects.map { VModelPaperItem(it.id, it.title, false) }
}
