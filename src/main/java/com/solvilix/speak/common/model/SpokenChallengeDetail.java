package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

/**
 * desc: 口语挑战详情
 */
@Keep
public class SpokenChallengeDetail {

    /**
     * 口语挑战id
     */
    public String id;

    /**
     * 口语挑战title
     */
    public String title;

    /**
     * 口语挑战status
     */
    public String status;

    /**
     * 口语挑战courseId
     */
    public String courseId;

    /**
     *口语挑战lessonId
     */
    public String lessonId;

    /**
     * 口语挑战levelIndex
     */
    public int levelIndex;

    /**
     * 口语挑战是否为体验版
     */
    public boolean isTrial;

}
