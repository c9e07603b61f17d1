/*
 * Thin model for the guide over the people API. It fetches the study level, a school page for a
 * program and a profile, and sends profile updates; each method returns the API's Observable
 * directly.
 */
package com.solvilix.biz.studyroom.guide.model.impl;

import com.solvilix.api.people.PeopleApi;
import com.solvilix.api.people.model.PeopleProfile;
import com.solvilix.api.people.model.SchoolPage;
import com.solvilix.api.people.model.StudyLevel;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.studyroom.guide.model.GuideModel;

import rx.Observable;

public class StudyRoomGuideModelImpl extends SBMvpModel implements GuideModel {

    @Override
    public Observable<StudyLevel> getStudyLevel() {
        return PeopleApi.getInstance(AppContextHolder.getContext()).fetchStudyLevel();
    }

    @Override
    public Observable<SchoolPage> getSchoolPage(String program) {
        return PeopleApi.getInstance(AppContextHolder.getContext()).fetchSchoolPage(program);
    }

    /**
     * Only region, placement, school id, gender, privacy and grade are forwarded; every other
     * argument slot of the API call is passed as null except the final flag, which is always true.
     */
    @Override
    public Observable<PeopleProfile> updateProfile(Integer gender, Boolean privacy, Integer grade, Integer schoolId,String region,String placement) {
        // 更新用户信息性别、班级等信息
        return PeopleApi.getInstance(AppContextHolder.getContext()).updateProfile(null, null, null, region, placement, schoolId, gender, privacy, grade, null, null, true);
    }

    @Override
    public Observable<PeopleProfile> getProfile() {
        // The profile fetched is the one for the user id held in UserUtils.
        return PeopleApi.getInstance(AppContextHolder.getContext()).fetchProfile(UserUtils.getUserId(AppContextHolder.getContext()));
    }
}
