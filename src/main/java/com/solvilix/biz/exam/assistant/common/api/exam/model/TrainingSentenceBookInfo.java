/*
 * Response body for a sentence book; its finished flag sits in the nested userInfo, unlike the
 * list row's top-level isFinished.
 */
package com.solvilix.biz.exam.assistant.common.api.exam.model;

/** A sentence exercise book, with whether the user finished it. */
public class TrainingSentenceBookInfo {
    public String title;
    public String description;
    public String bigCoverUrl;
    public UserInfo userInfo;

    public static class UserInfo {
        public boolean isFinished;
    }
}
