/*
 * Maps each video course, in order, to its cover URLs, title and id, with a flag true only for the
 * last one.
 */
package com.solvilix.biz.exam.plan.paper.video.mapper

import com.solvilix.biz.exam.plan.common.api.model.VideoCourseListWrapper
import com.solvilix.biz.exam.plan.paper.video.components.videoanalysis.VModelVideoAnalysis

/** The level's video courses as analysis rows; the last one is marked. */
object VideoAnalysisMapper {

    /**
     * Three courses give flags false, false, true; a single course gets true; an empty wrapper
     * gives an empty list.
     */
    fun map(wrapper: VideoCourseListWrapper): List<VModelVideoAnalysis> =
        wrapper.objects.mapIndexed { index, course ->
            VModelVideoAnalysis(course.coverImageUrls, course.title, course.id, index == wrapper.objects.size - 1)
        }
}
