/*
 * Download row model extending Model: separate state flags, list-selection flags, display labels,
 * an id and progress against max, all starting false, empty or zero.
 */
package com.solvilix.biz.base.download.components.download.model

import com.solvilix.base.http.Model

class VModelDownload : Model() {

    companion object

    var isFinished: Boolean = false
    var isStarted: Boolean = false
    var isPaused: Boolean = false
    var isWaited: Boolean = false
    var isFailed: Boolean = false

    var isSelected: Boolean = false
    var isSelectVisible: Boolean = false
    var labelTitle: String = ""
    var labelProgress: String = ""
    var downloadId: String = ""
    var progress: Long = 0
    var max: Long = 0
}
