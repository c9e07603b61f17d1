/*
 * Combines eight separately loaded inputs for a regular lesson review into one fresh
 * ReviewPayload. invoke builds a Lesson from the view model's current _lesson value and the
 * constructor's user lesson, and attaches vocabulary levels and synonym data when they apply. It
 * then resolves the lesson's local file path and copies the permissions, exercises, explanations,
 * spoken flag and banner onto the payload. Finally it posts the lesson to the view model and
 * returns the payload.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.api.ExtensiveApi.VocabExplanations
import com.solvilix.speak.common.api.ExtensiveApi.VocabLevel
import com.solvilix.speak.common.model.AdvBanner
import com.solvilix.speak.common.model.ExtensiveExerciseQuestions
import com.solvilix.speak.common.model.UserLesson
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi.SynonymData
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity.ReviewPayload
import app.abtest.experiments.LoadingHelper

internal class LessonAssembler(
    private val viewModel: ExtensiveReviewViewModel,
    private val userLesson: UserLesson,
    private val lessonId: String?
) : Function8<UserProfile?, List<VocabLevel>, SynonymData?, ExtensiveExerciseQuestions?, VocabExplanations?, Boolean, Boolean, AdvBanner?, ReviewPayload> {
    override fun invoke(
        profile: UserProfile?,
        vocabLevelList: List<VocabLevel>,
        synonymData: SynonymData?,
        exerciseWithAnswers: ExtensiveExerciseQuestions?,
        vocabExplanations: VocabExplanations?,
        hasSpoken: Boolean,
        isInPodcastSection: Boolean,
        advBanner: AdvBanner?
    ): ReviewPayload {
        val payload = ReviewPayload()
        payload.profile = profile
        val lesson = Lesson.to(viewModel._lesson.value, userLesson)
        // Vocabulary levels are attached only when LoadingHelper reports enabled for the view
        // model's context, and otherwise the list is dropped; context must be non-null here or the
        // !! throws.
        if (LoadingHelper.isEnabled(viewModel.context!!)) {
            lesson.vocabLevels = vocabLevelList
        }
        // Synonym data is stamped with this assembler's lessonId before it is attached, so
        // lessonId must be non-null whenever synonymData is present or a NullPointerException is
        // thrown.
        if (synonymData != null) {
            synonymData.lessonId = lessonId!!
            lesson.synonymData = synonymData
        }
        // A new download manager is opened per call only to read the completed path and is closed
        // afterwards; isInPodcastSection is set inside the block but does not use the manager.
        LessonDownloadManager().apply {
            lesson.localFilePath = getCompletedPath(lesson)
            lesson.isInPodcastSection = isInPodcastSection
            close()
        }
        payload.lesson = lesson
        payload.viewMode = userLesson.commentUgcPermission
        payload.displayMode = userLesson.spokenUgcPermission
        payload.exerciseQuestions = exerciseWithAnswers
        payload.vocabExplanations = vocabExplanations
        payload.spokenEnabled = hasSpoken
        payload.advBanner = advBanner
        // Each invocation posts the lesson and explanations to the view model once, after the
        // payload is filled.
        viewModel.postLesson(lesson, vocabExplanations)
        return payload
    }
}
