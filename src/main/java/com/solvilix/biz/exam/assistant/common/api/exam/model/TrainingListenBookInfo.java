/*
 * Response body for a listening book's title, introduction and large cover.
 */
package com.solvilix.biz.exam.assistant.common.api.exam.model;

/** A listening exercise book. */
public class TrainingListenBookInfo {
    public String title;
    public String introduction;
    public String bigCoverUrl;
}
