/*
 * A bare record kept through shrinking by @Keep; its ids are all plain strings.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

/**
 * A recording a user posted for one training sentence.
 */
@Keep
public class UserAudioRecord {
    public String id;
    public String trainingId;
    public String audioKey;
    public int audioLength;
}
