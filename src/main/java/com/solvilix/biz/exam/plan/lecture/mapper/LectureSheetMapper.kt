/*
 * Maps each sheet in the wrapper, in order, to its title and URLs plus the same sheet icon, so an
 * empty wrapper gives an empty list.
 */
package com.solvilix.biz.exam.plan.lecture.mapper

import android.content.Context
import androidx.core.content.ContextCompat
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.common.api.model.LectureSheetWrapper
import com.solvilix.biz.exam.plan.lecture.components.sheets.VModelLectureSheet

/** The plan's lecture sheets as rows with the sheet icon. */
object LectureSheetMapper {

    fun toPanelItems(wrapper: LectureSheetWrapper, context: Context): List<VModelLectureSheet> =
        wrapper.objects.map {
            // The icon is looked up once per sheet, and the !! throws if the resource cannot be
            // loaded.
            VModelLectureSheet(it.title, it.urls, ContextCompat.getDrawable(context, R.drawable.biz_exam_plan_icon_lecture_sheet)!!)
        }
}
