/*
 * Combines nine separately loaded inputs for a cross-learning lesson review into one
 * ReviewPayload. invoke builds a Lesson from the view model's current _lesson value and the
 * constructor's user lesson, then resolves its local file path. It also attaches a CrossLearnData
 * built from the recommend types, sentences and status. That same CrossLearnData object is stored
 * on the lesson and on the payload, and it is posted back to the view model before the payload is
 * returned.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.api.ExtensiveApi.VocabExplanations
import com.solvilix.speak.common.model.AdvBanner
import com.solvilix.speak.common.model.ExtensiveExerciseQuestions
import com.solvilix.speak.common.model.UserLesson
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi.CrossLearningLesson
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi.CrossLearningRecommendTypes
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi.CrossLearningStatus
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager
import com.solvilix.speak.learning.extensive.model.CrossLearnData
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity.ReviewPayload

internal class CrossLearnAssembler(
    private val viewModel: ExtensiveReviewViewModel,
    private val userLesson: UserLesson,
    private val recoType: Int
) :
    Function9<UserProfile?, CrossLearningRecommendTypes, CrossLearningStatus, CrossLearningLesson, ExtensiveExerciseQuestions?, VocabExplanations?, Boolean, Boolean, AdvBanner?, ReviewPayload> {
    override fun invoke(
        profile: UserProfile?,
        recommendTypes: CrossLearningRecommendTypes,
        status: CrossLearningStatus,
        crossLearningLesson: CrossLearningLesson,
        exerciseWithAnswers: ExtensiveExerciseQuestions?,
        vocabExplanations: VocabExplanations?,
        hasSpoken: Boolean,
        isInPodcastSection: Boolean,
        banner: AdvBanner?
    ): ReviewPayload {
        val model = viewModel
        val payload = ReviewPayload()
        payload.profile = profile
        // The constructor's recoType replaces whatever the built Lesson carried, and hasCrossLearn
        // is set to true for every lesson this assembler builds.
        val lesson = Lesson.to(model._lesson.value, userLesson)
            .also { lesson ->
                lesson.recoType = recoType
                lesson.hasCrossLearn = true
                // Each invocation creates a new download manager just to look up the
                // completed-download path for this lesson, and closes it right after the lookup.
                LessonDownloadManager().apply {
                    val lessonPath = getCompletedPath(lesson)
                    lesson.localFilePath = lessonPath
                    close()
                }
                lesson.isInPodcastSection = isInPodcastSection
            }
        payload.lesson = lesson
        val crossLearnInfo = CrossLearnData(
            recommendTypes,
            crossLearningLesson.crossLearningSentences,
            status
        )
        // lesson.crossLearnData and payload.crossLearnInfo refer to one object, so a change made
        // through either is seen through both.
        lesson.crossLearnData = crossLearnInfo
        payload.crossLearnInfo = crossLearnInfo
        payload.viewMode = userLesson.commentUgcPermission
        payload.displayMode = userLesson.spokenUgcPermission
        payload.exerciseQuestions = exerciseWithAnswers
        payload.vocabExplanations = vocabExplanations
        payload.spokenEnabled = hasSpoken
        // Runs on every invocation, so each call posts to the view model exactly once, after the
        // payload's fields are filled.
        model.postCrossLearnData(crossLearnInfo, vocabExplanations)
        return payload
    }
}
