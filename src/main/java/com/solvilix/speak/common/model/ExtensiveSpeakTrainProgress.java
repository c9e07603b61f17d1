/*
 * Speaking-practice progress: step, mode, score with detail and evaluation text, and the recording
 * key.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class ExtensiveSpeakTrainProgress {
    public int process;
    public int mode;
    public String scoreDetail;
    public String evalResult;
    public int score;
    public String userAudioKey;
}
