/*
 * A course id with its lesson entries as strings.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ExtensiveCoursePreview {
    public String courseId;
    public List<String> lessons;
}
