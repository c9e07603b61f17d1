/*
 * Questionnaire project record holding an id, a title and a description.
 */
package com.solvilix.api.questionnaire.model;

import com.solvilix.base.http.Model;

public class Project extends Model {

    public String id;
    public String title;
    public String description;

}
