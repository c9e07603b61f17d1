/*
 * Integer codes for the four exam part types, which ExamPart's isType checks compare against
 * partType.
 */
package com.solvilix.biz.exam.training.sdk;

import androidx.annotation.Keep;

@Deprecated
@Keep
public class ExamConst {

    public static final int EXAM_PART_TYPE_LISTENING = 1;
    public static final int EXAM_PART_TYPE_READING = 2;
    public static final int EXAM_PART_TYPE_COMPOSITION = 3;
    public static final int EXAM_PART_TYPE_TRANSLATION = 4;
}
