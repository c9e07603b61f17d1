/*
 * Statistics holder with a single integer, vipAmount.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class ListenStatistics {
    public int vipAmount;
}
