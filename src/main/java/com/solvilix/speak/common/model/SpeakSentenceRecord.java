/*
 * A user's spoken attempt at one sentence, keyed by sequence, with audio references, a score and
 * result strings.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class SpeakSentenceRecord {

    public int sequence;
    public String userAudio;
    public String userAudioKey;
    public int score;
    public String scoreDetail;
    public String evalResult;
}
