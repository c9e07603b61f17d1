package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * Minimal sentence with its text and audio locations.
 */
public class Sentence extends Model {
    public long id;

    public String content;
    public String translation;
    /** The speaker of the sentence (the story analysis shows the first of its avatars). */
    public Dubber dubber;
    /** The words the sentence explains. */
    public List<FeatureWord> featureWords;

    public String audioName;
    public List<String> audioAddresses;

    /** The learning state of the sentence; 9 once reviewed. */
    public int reviewStatus;
    public Scores scores;
}
