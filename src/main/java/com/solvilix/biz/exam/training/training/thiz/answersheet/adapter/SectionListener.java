/*
 * Receives answer-sheet taps: SectionAdapter calls onSectionSelected, then onCellSelected, for
 * each cell tap.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.adapter;

/** Taps on the answer sheet's sections and their cells. */
public interface SectionListener {
    void onSectionSelected(int position);

    void onCellSelected(int sectionPos, int cellPos);
}
