/*
 * A character in a role-play package, with its name, nickname, id and avatar image links; Dialogue
 * refers to one as its owner.
 */
package com.solvilix.biz.role.play.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

/**
 * 角色
 */

public class Role extends Model {
    public String name;
    public String id;
    public String nickname;
    public List<String> avatarUrls;

    public Role() {
        MethodTrace.enter(15868);
        MethodTrace.exit(15868);
    }
}
