/*
 * Service status of the intensive training feature with a title and text; status takes one of the
 * three codes declared here.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class IntensiveTrainStatus {
    public static int STATUS_OFFLINE = 0;
    public static int STATUS_GOING_OFFLINE = 1;
    public static int STATUS_SERVICE = 2;

    public int status;
    public String title;
    public String text;
}
