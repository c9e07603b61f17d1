/*
 * A timed line of dialogue with its dubber, translation, feature words, scores and user audio.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class Sentence extends Model {

    public String id;
    public long startMillsecond;
    public long endMillsecond;
    public Dubber dubber;
    public String content;
    public String contentJson;
    public String translation;
    public int reviewStatus;
    public Score scores;
    public List<FeatureWord> featureWords;
    public List<String> userAudioUrls;

    /**
     * Status 2 or above counts as finished, so 1 is unfinished while 2 and 3 are finished.
     */
    public boolean hasFinished() {
        return reviewStatus >= 2;
    }
}
