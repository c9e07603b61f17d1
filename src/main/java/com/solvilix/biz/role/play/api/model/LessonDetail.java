/*
 * Lesson as returned by fetchLessonDetail, adding the course id, the chosen role, the vote flag
 * and the sentence list.
 */
package com.solvilix.biz.role.play.api.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

@Keep
public class LessonDetail extends Lesson {
    public LessonDetail() {
        MethodTrace.enter(15668);
        MethodTrace.exit(15668);
    }

    public String courseId;

    public String roleId;

    public boolean isVotedUp;

    public List<Sentence> sentences;

    /**
     * False when no role is chosen. Otherwise it is true unless a sentence whose dubber id equals
     * roleId is unfinished, so other roles' sentences are ignored and a role with no matching
     * sentence counts as finished.
     */
    public boolean hasFinished() {
        MethodTrace.enter(15669);
        if (TextUtils.isEmpty(roleId)) {
            MethodTrace.exit(15669);
            return false;
        }
        for (Sentence s : sentences) {
            if (TextUtils.equals(s.dubber.id, roleId)) {
                if (!s.hasFinished()) {
                    MethodTrace.exit(15669);
                    return false;
                }
            }
        }
        MethodTrace.exit(15669);
        return true;
    }
}
