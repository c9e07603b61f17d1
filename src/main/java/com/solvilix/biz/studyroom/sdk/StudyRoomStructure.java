/*
 * Describes structured post content: text, a linked object's id and int type, a title, an image
 * URL and a redirect URL.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomStructure {
    public String content;
    public String objectId;
    public int objectType;
    public String title;
    public String imageUrl;
    public String redirectUrl;
}
