/*
 * A word with its definition, listed per sentence in Sentence.featureWords.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

public class FeatureWord extends Model {
    public String word;
    public String definition;
}
