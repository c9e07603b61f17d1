/*
 * Data holder for one exam part with its type, progress, time and score. Each isType method
 * compares partType with one ExamConst code, so a value outside 1 to 4 makes all four return
 * false.
 */
package com.solvilix.biz.exam.training.sdk;

import androidx.annotation.Keep;

@Deprecated
@Keep
public class ExamPart {
    public String id;
    public String name;
    // 1: 听力, 2: 阅读, 3: 写作, 4: 翻译
    public int partType;
    // 完成进度
    public float progress;
    // 练习时间长度
    public int time;
    // 分数
    public float totalScore;

    public boolean isTypeListening() {
        return partType == ExamConst.EXAM_PART_TYPE_LISTENING;
    }

    public boolean isTypeReading() {
        return partType == ExamConst.EXAM_PART_TYPE_READING;
    }

    public boolean isTypeComposition() {
        return partType == ExamConst.EXAM_PART_TYPE_COMPOSITION;
    }

    public boolean isTypeTranslation() {
        return partType == ExamConst.EXAM_PART_TYPE_TRANSLATION;
    }
}
