/*
 * Lesson detail that adds the chosen role and its sentences, and checks whether every sentence of
 * that role is finished.
 */
package com.solvilix.api.roleplay.model;

import android.text.TextUtils;

import java.util.List;

public class LessonDetail extends Lesson {

    public String courseId;
    public boolean isVotedUp;
    public String roleId;
    public List<Sentence> sentences;

    /**
     * 是否所有选择的角色台词都已完成
     * @return true：已完成，false：未完成
     */
    public boolean hasFinished() {
        // A null or empty roleId gives false; with a role, a null sentences list or a sentence
        // whose dubber is null throws NullPointerException.
        if (!TextUtils.isEmpty(roleId)) {
            // Other roles' sentences are skipped, so roleId r1 with r1 statuses 2 and 3 and r2
            // status 0 gives true; an empty list also gives true.
            for (Sentence sentence : sentences) {
                if (TextUtils.equals(sentence.dubber.id, this.roleId) && !sentence.hasFinished()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
