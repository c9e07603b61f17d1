/*
 * Per-sentence result sent inside LessonRecord.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

@Keep
public class SentenceRecord {
    /**
     * Defaults are reviewStatus 2, one train repeat, no retell repeat and an empty Score, so
     * scores starts non-null.
     */
    public SentenceRecord() {
        MethodTrace.enter(15681);
        reviewStatus = 2;
        repeatTrain = 1;
        repeatRetell = 0;
        scores = new Score();
        MethodTrace.exit(15681);
    }

    public String sentenceId;

    public int reviewStatus;

    public int repeatTrain;

    public int repeatRetell;

    public Score scores;
}
