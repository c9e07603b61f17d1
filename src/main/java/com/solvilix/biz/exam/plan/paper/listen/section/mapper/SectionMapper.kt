/*
 * Maps each section, in order, to its title, id and a logo chosen by its position.
 */
package com.solvilix.biz.exam.plan.paper.listen.section.mapper

import android.content.Context
import androidx.core.content.ContextCompat
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.common.api.model.PaperSectionWrapper
import com.solvilix.biz.exam.plan.paper.listen.section.components.section.VModelSection

/** A paper's sections, each with its letter's logo (A, B, C, then C again). */
object SectionMapper {

    /**
     * The order of this array is the order logos are handed out in.
     */
    private val logos = intArrayOf(
        R.drawable.biz_exam_plan_icon_section_a,
        R.drawable.biz_exam_plan_icon_section_b,
        R.drawable.biz_exam_plan_icon_section_c
    )

    /**
     * minOf clamps the index to the last logo, so five sections get logos a, b, c, c, c; the !!
     * throws if a logo cannot be loaded.
     */
    fun map(wrapper: PaperSectionWrapper, context: Context): List<VModelSection> =
        wrapper.objects.mapIndexed { index, section ->
            VModelSection(section.title, ContextCompat.getDrawable(context, logos[minOf(index, logos.size - 1)])!!, section.id)
        }
}
