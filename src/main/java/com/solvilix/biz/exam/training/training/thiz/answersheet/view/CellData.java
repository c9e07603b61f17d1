/*
 * Holds the label and text of one answer sheet cell, as the presenter fills them in.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.view;

/** A question's cell: its number and the answer filled in (empty when none). */
public class CellData {
    public String label;
    public String text;

    public CellData(String label, String text) {
        this.label = label;
        this.text = text;
    }
}
