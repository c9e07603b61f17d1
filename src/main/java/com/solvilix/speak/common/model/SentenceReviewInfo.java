/*
 * Adds a level to ReviewInfo. setLevel also writes the same value as the object id.
 */
package com.solvilix.speak.common.model;

public class SentenceReviewInfo extends ReviewInfo {

    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        setObjectId(level);
    }
}
