/*
 * Questionnaire section tied to a project by projectId, with a title, body text, audio URLs and an
 * audio name.
 */
package com.solvilix.api.questionnaire.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class Section extends Model {

    public String id;
    public String projectId;
    public String title;
    public String content;
    public List<String> audioUrls;
    public String audioName;

}
