/*
 * One line of a lesson script, holding its timing, text, translation, scores, audio URLs, speaking
 * role and feature words.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

@Keep
public class Sentence {
    public Sentence() {
        MethodTrace.enter(15679);
        MethodTrace.exit(15679);
    }

    public String id;

    public int reviewStatus;

    public long startMillsecond;

    public long endMillsecond;

    public String content;

    public String contentJson;

    public String translation;

    public Score scores;

    public List<String> userAudioUrls;

    public Dubber dubber;

    public List<FeatureWord> featureWords;

    /**
     * Finished once reviewStatus reaches 2 or more; the default of 2 in SentenceRecord meets this
     * threshold.
     */
    public boolean hasFinished() {
        MethodTrace.enter(15680);
        boolean r = reviewStatus >= 2;
        MethodTrace.exit(15680);
        return r;
    }
}
