/*
 * Holds word-task progress counts and the quiz completion flag; @Keep protects it from code
 * shrinking.
 */
package com.solvilix.biz.tp.words.pg.main.task

import androidx.annotation.Keep

@Keep
data class VModelWordsTask(
    val totalWordsCount: Int,
    val finishedWordsCount: Int,
    val quizFinished: Boolean
)
