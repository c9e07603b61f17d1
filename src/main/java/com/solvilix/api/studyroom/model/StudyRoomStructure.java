/*
 * Structured attachment of a post: an image and redirect URL, an int objectType with an objectId,
 * and a title and content.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomStructure extends Model {
    public String imageUrl;

    public String redirectUrl;

    public int objectType;

    public String objectId;

    public String title;

    public String content;
}
