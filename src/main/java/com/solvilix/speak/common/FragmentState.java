package com.solvilix.speak.common;

/**
 * Fragment lifecycle state marker; RESUME is its only value.
 */
public enum FragmentState {
    RESUME
}
