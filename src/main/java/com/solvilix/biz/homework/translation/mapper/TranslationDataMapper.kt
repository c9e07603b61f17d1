/*
 * Turns a TranslationSection's nullable fields into the values the homework components bind. Each
 * null becomes empty text or an empty list, so components never receive null.
 */
package com.solvilix.biz.homework.translation.mapper

import android.content.Context
import com.solvilix.biz.homework.common.api.model.TranslationSection
import com.solvilix.biz.homework.components.audio.analysis.VModelAudioAnalysis
import com.solvilix.biz.homework.components.directions.VModelDirections

/** A translation homework's parts as its components show them. */
object TranslationDataMapper {

    /**
     * Translation directions carry no pictures, so the picture column stays empty.
     */
    fun toDirections(section: TranslationSection) = VModelDirections(section.directions.orEmpty(), emptyList())

    fun toAudio(section: TranslationSection, context: Context) =
        VModelAudioAnalysis(section.audioUrls.orEmpty(), section.audioAnalysis.orEmpty())

    fun toPopupTip(section: TranslationSection) = section.tip.orEmpty()

    fun toHint(section: TranslationSection) = section.hint.orEmpty()

    fun toEssay(section: TranslationSection) = section.essay.orEmpty()
}
