/*
 * One quiz question with its text, id, owning project id and a list of choices, each choice an id
 * plus text.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class ListenNewsQuestion extends Model {
    public List<Choice> choices;
    public String content;
    public String id;
    public String projectId;

    public class Choice extends Model {
        public String content;
        public String id;
    }
}
