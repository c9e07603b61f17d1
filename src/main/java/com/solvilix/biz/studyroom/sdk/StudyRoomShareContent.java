/*
 * Holds share data: a title, text content, an image URL and a redirect URL.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomShareContent {
    public String title;
    public String content;
    public String imageUrl;
    public String redirectUrl;
}
