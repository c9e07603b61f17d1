/*
 * Holds two URL strings, allPlansUrlInCourse and allPlansUrlInBundle, kept by @Keep.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class ListenUrlConfig {

    public String allPlansUrlInCourse;
    public String allPlansUrlInBundle;
}
