/*
 * Times one section of a listening part, picked by its position among the part's section briefs,
 * and then opens the answer sheet for it.
 */
package com.solvilix.biz.exam.training.training.thiz.timer.presenter;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;
import com.solvilix.biz.exam.training.sdk.Section;
import com.solvilix.biz.exam.training.sdk.SectionBrief;
import com.solvilix.biz.exam.training.training.thiz.answersheet.activity.ExamAnswerSheetActivity;

/** Times one listening section (the part's section at the position); its answer sheet follows. */
public class PositionTimerPresenter extends DefaultTimerPresenter {

    private final int position;

    public PositionTimerPresenter(int position) {
        this.position = position;
    }

    @Override
    public void init(BizActivity activity, PartMetaData partMeta, SectionMetaData sectionMeta) {
        // Without given section metadata, one is built from the brief at the position, holding
        // only its id and name, before the base class stores it. An out-of-range position leaves
        // the metadata null.
        if (sectionMeta == null && partMeta != null && partMeta.sectionBriefs != null
                && position < partMeta.sectionBriefs.size()) {
            SectionBrief brief = partMeta.sectionBriefs.get(position);
            Section section = new Section();
            section.id = brief.id;
            section.name = brief.name;
            sectionMeta = new SectionMetaData(null, section);
        }
        super.init(activity, partMeta, sectionMeta);
    }

    @Override
    protected void openNext() {
        // The section metadata built in init goes on to the answer sheet, so the sheet can be
        // limited to that one section.
        activity.startActivity(ExamAnswerSheetActivity.createIntent(activity, partMeta, sectionMeta));
    }
}
