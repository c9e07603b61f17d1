/*
 * Countdown display state: visibility, hour, minute and second strings, and remaining
 * milliseconds.
 */
package com.solvilix.biz.broadcast.detail.components.timer

import com.solvilix.base.http.Model

data class VModelCountTimer(
    val isVisible: Boolean,
    val timeHour: String,
    val timeMin: String,
    val timeSecond: String,
    val countDownMill: Long
) : Model()
