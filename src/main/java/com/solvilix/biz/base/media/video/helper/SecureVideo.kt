/*
 * Pairs a video file with its display name and a status that the helpers change in place.
 */
package com.solvilix.biz.base.media.video.helper

import com.solvilix.base.http.Model
import java.io.File

data class SecureVideo(val file: File, val name: String, var status: Status) : Model()
