/*
 * Role attached to each Sentence; LessonDetail compares its id with roleId to pick the sentences
 * of the chosen role.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

@Keep
public class Dubber {
    public Dubber() {
        MethodTrace.enter(15660);
        MethodTrace.exit(15660);
    }

    public String id;

    public String name;

    public String nickname;

    public List<String> avatarUrls;
}
