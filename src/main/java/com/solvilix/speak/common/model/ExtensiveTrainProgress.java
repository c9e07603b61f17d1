/*
 * A user's progress in one lesson as current, total and maximum process values.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class ExtensiveTrainProgress {
    public String userId;
    public String lessonId;
    public int process;
    public int totalCount;
    public int maxProcess;
}
