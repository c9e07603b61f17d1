/*
 * Model for the lesson intro tab; it adds nothing to SBMvpModel beyond keeping the Context passed
 * in.
 */
package com.solvilix.biz.role.play.lesson.intro.model;

import android.content.Context;

import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.lib.anr.mt.MethodTrace;

import o7.RolePlayLessonDetailIntroModel;

public class RolePlayLessonDetailIntroModelImpl extends SBMvpModel implements RolePlayLessonDetailIntroModel {
    public RolePlayLessonDetailIntroModelImpl(Context context) {
        super(context);
        MethodTrace.enter(16274);
        MethodTrace.exit(16274);
    }
}
