/*
 * Holds a nullable notice text and a mutable flag for showing a listen-carefully button.
 */
package com.solvilix.speak.learning.grammy.model

data class SubtitleFoot(val ugcNotice: String?, public var isShowListenCarefullyBtn: Boolean)
