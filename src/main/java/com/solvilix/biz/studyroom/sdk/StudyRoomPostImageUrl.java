/*
 * One image's pixel width and height with a list of URL strings for it.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class StudyRoomPostImageUrl {
    public int width;
    public int height;
    public List<String> urls;
}
