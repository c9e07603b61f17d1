/*
 * Pairs a fetched section with its first article's questionnaire, which is null when the section
 * has no article; the pair travels between pages as JSON.
 */
package com.solvilix.biz.exam.training.common.data;

import com.solvilix.biz.exam.training.sdk.Questionnaire;
import com.solvilix.biz.exam.training.sdk.Section;

/** A loaded section with the questionnaire of its first article. */
public class SectionMetaData {
    public Questionnaire questionnaire;
    public Section section;

    public SectionMetaData(Questionnaire questionnaire, Section section) {
        this.questionnaire = questionnaire;
        this.section = section;
    }
}
