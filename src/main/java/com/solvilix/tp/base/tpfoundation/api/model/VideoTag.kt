package com.solvilix.tp.base.tpfoundation.api.model

import com.solvilix.base.http.Model

/** A marked point of a replayed video: where it starts (seconds) and what it is about. */
class VideoTag(
    val seconds: Int = 0,
    val description: String? = null
) : Model()
