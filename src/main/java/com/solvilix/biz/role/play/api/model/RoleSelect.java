/*
 * Body of setLessonRole naming the chosen role by dubberId.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

@Keep
public class RoleSelect {
    public RoleSelect() {
        MethodTrace.enter(15677);
        MethodTrace.exit(15677);
    }

    public String dubberId;
}
