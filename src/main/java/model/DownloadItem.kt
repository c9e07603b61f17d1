package model

/**
 * One row of a download list (download.DownloadAdapter): what it is, how far it has come
 * (downloaded of total bytes, and as text) and which of finished, waiting, startable, pausable,
 * failed it is; showCheckBox/checked are the list's selection mode.
 */
class DownloadItem(
    var label: String = "",
    var progressText: String = "",
    var total: Long = 0,
    var downloaded: Long = 0,
    var isFinished: Boolean = false,
    var isWaiting: Boolean = false,
    var canStart: Boolean = false,
    var canPause: Boolean = false,
    var failed: Boolean = false,
    var showCheckBox: Boolean = false,
    var checked: Boolean = false
)
