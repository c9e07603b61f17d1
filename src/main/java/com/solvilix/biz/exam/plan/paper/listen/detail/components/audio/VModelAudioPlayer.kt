/*
 * Carries a list of audio URLs and a display name as a Model.
 */
package com.solvilix.biz.exam.plan.paper.listen.detail.components.audio

import com.solvilix.base.http.Model

data class VModelAudioPlayer(
    val audioUrls: List<String>,
    val audioName: String
) : Model()
