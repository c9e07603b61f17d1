/*
 * Describes a study room by id, name, intro and description, with lists of image and thumbnail
 * URLs and a single name for each kind.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class StudyRoomInfo {
    public String id;
    public String name;
    public String intro;
    public String description;
    public List<String> imageUrls;
    public List<String> thumbnailUrls;

    public String imageName;
    public String thumbnailName;
}
