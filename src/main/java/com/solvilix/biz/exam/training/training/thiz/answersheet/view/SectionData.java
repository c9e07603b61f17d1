/*
 * Holds one answer sheet section's title and cells for the view.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.view;

import java.util.ArrayList;
import java.util.List;

/** A section of the answer sheet: its title and one cell a question. */
public class SectionData {
    public String title;
    public List<CellData> cells = new ArrayList<>();
}
