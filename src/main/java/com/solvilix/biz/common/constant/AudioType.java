/*
 * Enum of the three playback choices that a word's audio can take.
 */
package com.solvilix.biz.common.constant;

/**
 * Which pronunciation a word plays in: American, British, or none.
 */
public enum AudioType {
    US, UK, MUTE
}
