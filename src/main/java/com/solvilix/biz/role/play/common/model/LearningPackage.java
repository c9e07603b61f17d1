/*
 * A practice package that groups the roles and dialogue lines for one piece of content, with its
 * video links and MD5 key, cover images, parent course details and a completion flag.
 */
package com.solvilix.biz.role.play.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class LearningPackage extends Model {
    public List<Role> roles;
    public List<Dialogue> dialogues;

    public List<String> video;
    public String videoMD5Key;

    public String id;
    public String title;
    public String description;
    public List<String> cover;
    public String courseId;
    public String courseTitle;
    public List<String> courseCover;
    public boolean hasFinished; //目前对课程的学习是否完成

    public LearningPackage() {
        MethodTrace.enter(15865);
        MethodTrace.exit(15865);
    }


}
