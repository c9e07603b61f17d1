/*
 * Pair of integer scores, retell and train, nested in Sentence and SentenceRecord.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

@Keep
public class Score {
    public Score() {
        MethodTrace.enter(15678);
        MethodTrace.exit(15678);
    }

    public int retell;

    public int train;
}
