/*
 * A word with its definition, listed on a Sentence through featureWords.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

@Keep
public class FeatureWord {
    public FeatureWord() {
        MethodTrace.enter(15661);
        MethodTrace.exit(15661);
    }

    public String word;

    public String definition;
}
