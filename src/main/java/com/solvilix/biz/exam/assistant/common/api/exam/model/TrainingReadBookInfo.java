/*
 * Response body for a reading book: nameCn, descriptionCn and its cover address.
 */
package com.solvilix.biz.exam.assistant.common.api.exam.model;

/** A reading exercise book. */
public class TrainingReadBookInfo {
    public String nameCn;
    public String descriptionCn;
    public String coverUrl;
}
