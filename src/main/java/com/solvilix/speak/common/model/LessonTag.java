/*
 * Lesson tag record holding an id and a title, kept whole by @Keep.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class LessonTag {

    public String id;
    public String title;
}
