/*
 * Groups a questionnaire's projects, sections and questions into three separate flat lists.
 */
package com.solvilix.api.questionnaire.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class ProjectDetail extends Model {

    public List<Project> projects;
    public List<Section> sections;
    public List<Question> questions;

}
