/*
 * Model for a question's sentences and the user's results for each sentence. Every property has a
 * default, so each class can be built with no arguments.
 */
package com.solvilix.speak.question.model

import androidx.annotation.Keep

/**
 * A question to read aloud (its sentences, each with a translation and a recording) and what the
 * user has read of it. Fields assumed from the screen's use; no file gives them.
 */
@Keep
data class UserAnswerData(
    val question: Question? = null,
    val userAnswer: UserAnswer? = null
) {
    @Keep
    data class Question(val id: String? = null, val title: String? = null, val contents: List<Content>? = null)

    @Keep
    data class Content(val sequence: Int = 0, val content: String? = null, val translation: String? = null, val audioUrl: String? = null)

    @Keep
    data class UserAnswer(val questionId: String? = null, val contents: List<AnswerContent>? = null)

    /**
     * sequence links a result to the Content with the same sequence, and the activity matches
     * recognition results by it too.
     */
    @Keep
    data class AnswerContent(val sequence: Int = 0, val score: Int = 0, val userAudio: String? = null)
}
