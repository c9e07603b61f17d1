/*
 * Holds a header's fixed title; showDivider starts false and stays so unless it is set after
 * construction.
 */
package com.solvilix.biz.exam.training.home.adapter.model;

/** A level's header row; a header after other rows shows a divider above it. */
public class HeaderItem implements ExamListItem {
    public final String title;
    public boolean showDivider;

    public HeaderItem(String title) {
        this.title = title;
    }
}
