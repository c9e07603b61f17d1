/*
 * A bare data holder; @Keep keeps its class and field names through code shrinking.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

/**
 * A user's place in a topic's sentence training: process sentences done of totalCount.
 */
@Keep
public class TrainProcess {
    public int process;
    public int totalCount;
}
