/*
 * One post image, with a list of urls and int width and height.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class StudyRoomPostImageUrl extends Model {

    public List<String> urls;

    public int width;

    public int height;
}
