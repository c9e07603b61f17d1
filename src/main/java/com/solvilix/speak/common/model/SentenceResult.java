/*
 * Records one sentence's outcome: its id as a string, review status, scores and two repeat
 * counters.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

public class SentenceResult extends Model {
    public String sentenceId;
    public int reviewStatus;
    public Scores scores;

    public int repeatTrain;
    public int repeatRetell;

    /**
     * String.valueOf turns the sentence's id into text. A fresh Scores is always created, so this
     * result never shares the Sentence's instance. If sentence.scores is null, all scores stay 0.
     * The repeatTrain and repeatRetell counters are not touched here.
     */
    public void copyFrom(Sentence sentence) {
        MethodTrace.enter(1357);
        this.sentenceId = String.valueOf(sentence.id);
        this.reviewStatus = sentence.reviewStatus;
        this.scores = new Scores();
        this.scores.copyFrom(sentence.scores);
        MethodTrace.exit(1357);
    }

    public SentenceResult() {
        MethodTrace.enter(1356);
        MethodTrace.exit(1356);
    }
}
