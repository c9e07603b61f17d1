/*
 * Share payload with a title, content, an image URL and a redirect URL.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomShareContent extends Model {
    public String title;

    public String content;

    public String imageUrl;

    public String redirectUrl;
}
