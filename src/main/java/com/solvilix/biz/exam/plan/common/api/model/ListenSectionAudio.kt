package com.solvilix.biz.exam.plan.common.api.model

import audio.AudioRequest

/** The section's audio as the background audio plays it: named by the section, at its addresses. */
fun toAudioModel(section: ListenSection): AudioRequest =
    AudioRequest.AudioRequestBuilder().name(section.id).setUrls(section.audioUrls).build()
