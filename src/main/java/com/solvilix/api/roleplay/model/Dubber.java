/*
 * A role that a Sentence is assigned to; LessonDetail compares its id with roleId.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class Dubber extends Model {

    public String id;
    public String nickname;
    public String name;
    public List<String> avatarUrls;

}
