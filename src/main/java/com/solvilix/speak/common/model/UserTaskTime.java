/*
 * Holds a single integer check-in time for a user task.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class UserTaskTime {
    public int checkinTime;
}
