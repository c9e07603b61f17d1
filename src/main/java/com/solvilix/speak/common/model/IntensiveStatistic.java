/*
 * Holds two usage counters shown for the intensive feature.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class IntensiveStatistic {
    // 认证用户使用过的topic数量
    public int topicCount;
    // 认证用户使用过的时长(s)
    public int usedTime;
}
