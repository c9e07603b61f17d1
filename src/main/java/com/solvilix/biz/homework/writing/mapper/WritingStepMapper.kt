/*
 * Maps a WritingSection and a WritingStep to the models the writing components bind. It reads the
 * step's own part through section.step and turns each null into empty text or an empty list. The
 * top-level functions at the end call the same mappings under shorter names.
 */
package com.solvilix.biz.homework.writing.mapper

import android.content.Context
import com.solvilix.biz.homework.common.api.model.WritingSection
import com.solvilix.biz.homework.common.api.model.WritingStep
import com.solvilix.biz.homework.components.audio.analysis.VModelAudioAnalysis
import com.solvilix.biz.homework.components.directions.VModelDirections
import com.solvilix.biz.homework.writing.components.step.VModelStep

/** A writing homework's parts, for one step, as its components show them. */
object WritingStepMapper {

    fun toDirectionsViewModel(section: WritingSection) =
        VModelDirections(section.directions.orEmpty(), section.imageUrls.orEmpty())

    fun toStepViewModel(section: WritingSection, context: Context, step: WritingStep): VModelStep {
        val s = section.step(step)
        // The position is 1-based from the enum order, and the count is the number of WritingStep
        // values: if THIRD is the last of three, it gives index 3 and count 3.
        return VModelStep(step.ordinal + 1, WritingStep.values().size, s.title.orEmpty(), s.content.orEmpty())
    }

    fun toQuestionsViewModel(section: WritingSection, context: Context, step: WritingStep): List<String> =
        section.step(step).questions.orEmpty()

    fun toKnowledgeViewModel(section: WritingSection, context: Context, step: WritingStep) =
        section.step(step).knowledge.orEmpty()

    fun toAudioAnalysisViewModel(section: WritingSection, context: Context, step: WritingStep): VModelAudioAnalysis {
        val s = section.step(step)
        // The urls and the analysis come from the step, not the section, so each step can carry
        // its own audio.
        return VModelAudioAnalysis(s.audioUrls.orEmpty(), s.audioAnalysis.orEmpty())
    }

    fun toPopupTipViewModel(section: WritingSection, step: WritingStep) = section.step(step).tip.orEmpty()
}

fun toDirections(section: WritingSection) = WritingStepMapper.toDirectionsViewModel(section)

fun toStep(section: WritingSection, context: Context, step: WritingStep) =
    WritingStepMapper.toStepViewModel(section, context, step)

fun toQuestions(section: WritingSection, context: Context, step: WritingStep) =
    WritingStepMapper.toQuestionsViewModel(section, context, step)

fun toAudioAnalysis(section: WritingSection, context: Context, step: WritingStep) =
    WritingStepMapper.toAudioAnalysisViewModel(section, context, step)
