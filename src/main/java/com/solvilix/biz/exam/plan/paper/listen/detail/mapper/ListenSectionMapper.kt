package com.solvilix.biz.exam.plan.paper.listen.detail.mapper

import com.solvilix.biz.exam.plan.common.api.model.ListenSection
import com.solvilix.biz.exam.plan.paper.listen.detail.components.audio.VModelAudioPlayer
import com.solvilix.biz.exam.plan.paper.listen.detail.components.bottom.VModelBottom

/** The section's audio for the player. */
fun ListenSection.toAudioData(): VModelAudioPlayer = VModelAudioPlayer(audioUrls, id)

/** The section's original text ids (comma separated) for the text page. */
fun ListenSection.toBottomData(): VModelBottom = VModelBottom(listeningTextIds.joinToString(","))
