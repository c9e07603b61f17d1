/*
 * Serializable so it can travel in an Intent extra between screens; both fields are 0 until set,
 * and the meaning of each type value lies with the screens that set it.
 */
package com.solvilix.speak.common.model;

import java.io.Serializable;

/**
 * What a review screen reviews: the kind of review and the id of the reviewed object (a book, a
 * sentence level). Passed between the review, dictation, speaking and summary screens.
 */
public class ReviewInfo implements Serializable {

    private int type;
    private long objectId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }
}
