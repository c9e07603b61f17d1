/*
 * Only the two constants below; no data or behaviour beyond them.
 */
package com.solvilix.biz.base.media.video.helper

/**
 * Whether a downloaded video file is stored encrypted or lies decrypted for playback.
 */
enum class Status {
    STATUS_ENCRYPTED,
    STATUS_DECRYPTED
}
