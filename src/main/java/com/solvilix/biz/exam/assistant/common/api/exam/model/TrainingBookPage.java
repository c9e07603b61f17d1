/*
 * Response body whose objects list holds the exam book's training books.
 */
package com.solvilix.biz.exam.assistant.common.api.exam.model;

import java.util.List;

/** The training books of an exam book. */
public class TrainingBookPage {
    public List<TrainingBook> objects;
}
