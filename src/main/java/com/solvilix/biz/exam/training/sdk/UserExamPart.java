/*
 * Holds a user's progress value for one part of an exam.
 */
package com.solvilix.biz.exam.training.sdk;

import androidx.annotation.Keep;

@Deprecated
@Keep
public class UserExamPart {
    public String id;
    public String examId;
    public float progress;
}
