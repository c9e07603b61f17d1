/*
 * Practice modes, each with its integer code stored in settings.
 */
package com.solvilix.speak.learning.extensive.practice.speak

enum class SpeakMode(val mode: Int) {
    SPEAK(8), REPEAT(16)
}
