/*
 * Built from an ExamPart by convertData, then serialized to JSON for the intro and analysis pages,
 * which read it back and pick a section by index from sectionBriefs. checkAllSectionDone answers
 * from those briefs alone, not from isDone.
 */
package com.solvilix.biz.exam.training.common.data;

import com.solvilix.biz.exam.training.sdk.ExamPart;
import com.solvilix.biz.exam.training.sdk.SectionBrief;

import java.util.List;

/**
 * One exam part as the part screens hand it on (as JSON in their intents): which exam and part, its
 * type and name, and its sections.
 */
public class PartMetaData {
    public String examId;
    public String partId;
    public int partType;
    public String title;
    public boolean isDone;
    /** The part's time, from ExamPart.time, taken as minutes (no file gives its unit). */
    public int time;
    public List<SectionBrief> sectionBriefs;

    public static PartMetaData convertData(String examId, ExamPart part, List<SectionBrief> sectionBriefs) {
        PartMetaData data = new PartMetaData();
        data.examId = examId;
        data.partId = part.id;
        data.partType = part.partType;
        data.title = part.name;
        // Progress is treated as a fraction, so only 1 or more counts as done: 0.99 leaves isDone
        // false.
        data.isDone = part.progress >= 1f;
        data.time = part.time;
        // The list is kept as passed, not copied.
        data.sectionBriefs = sectionBriefs;
        return data;
    }

    /** True when the part has sections and every one of them is done. */
    public boolean checkAllSectionDone() {
        if (sectionBriefs == null || sectionBriefs.isEmpty()) {
            return false;
        }
        for (SectionBrief brief : sectionBriefs) {
            if (!brief.done) {
                return false;
            }
        }
        return true;
    }
}
